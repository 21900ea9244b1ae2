package velvitro.reader.utils.widgets;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the reader's popups: wraps its content and keeps the context it was made with.
 */
public class BasePopUpWindow extends PopupWindow {

    protected final Context context;

    public BasePopUpWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
