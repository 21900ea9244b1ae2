package velvitro.reader.media.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The media player's view with its buttons (bookmarks, contents, speed, full screen, close); its
 * listeners hear them.
 */
public class ExoPlayerMotionView extends FrameLayout {

    public interface SpeedListener {
        void onSpeedChanged(float speed);
    }

    public interface Listener extends SpeedListener {
        void onBookmarksClick();

        void onTocClick();

        void onFullScreenChanged(boolean fullScreen);

        void onSeekEnd();

        void onCloseClick();
    }

    public ExoPlayerMotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
