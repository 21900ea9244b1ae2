/*
 * Abstract ViewDataBinding base whose constructor forwards the component, root view and observable
 * count, and ignores its text view argument.
 */
package app.databinding2;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class BindingBase extends ViewDataBinding {
    protected BindingBase(Object obj, View view, int i, AppCompatTextView appCompatTextView) {
        super(obj, view, i);
    }
}
