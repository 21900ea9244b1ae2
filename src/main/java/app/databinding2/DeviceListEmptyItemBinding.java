/*
 * Declares the binding type for the empty device-list row. Its public field is the root
 * ConstraintLayout, and it offers static inflate methods that build the layout through the
 * data-binding library.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.velvitro.digitalbaseltd.R;

public abstract class DeviceListEmptyItemBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;

    /**
     * n is forwarded to ViewDataBinding as the number of observed fields. Of the six views passed
     * in, only rootLayout is stored.
     */
    protected DeviceListEmptyItemBinding(final Object bindingComponent, final View root, final int n, final AppCompatButton appCompatButton, final ConstraintLayout rootLayout, final AppCompatImageView appCompatImageView, final AppCompatTextView appCompatTextView, final AppCompatTextView appCompatTextView2, final AppCompatTextView appCompatTextView3) {
        super(bindingComponent, root, n);
        this.rootLayout = rootLayout;
    }

    public static DeviceListEmptyItemBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        // Uses the process-wide default binding component. b decides whether the inflated view is
        // attached to viewGroup.
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DeviceListEmptyItemBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b, final Object o) {
        // Inflates device_list_empty_item_layout with the given component and casts the binding it
        // returns to this type.
        return (DeviceListEmptyItemBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.device_list_empty_item_layout, viewGroup, b, o);
    }
}
