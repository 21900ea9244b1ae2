/*
 * Base binding for a title row held in a LinearLayout. It exposes the root layout and the title
 * text as public fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LinearTextBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;
    public final AppCompatTextView titleText;

    /**
     * n is forwarded as the number of observed fields. Both views are stored exactly as given.
     */
    protected LinearTextBinding(final Object bindingComponent, final View view, final int n, final LinearLayout rootLayout, final AppCompatTextView titleText) {
        super(bindingComponent, view, n);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }
}
