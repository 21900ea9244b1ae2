package velvitro.reader.media.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The player's control overlay, shown over the content and hidden again; its listener hears both.
 */
public class PlayerContentController extends FrameLayout {

    public interface Listener {
        void onControllerShown();

        void onControllerHidden();
    }

    public PlayerContentController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
