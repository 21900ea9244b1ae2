/*
 * Binds the included sleeping message. mapBindings finds the root LinearLayout and the title text,
 * and every binding method then does nothing, since the layout has no variables and no observed
 * fields. The nested Mapper lets DataBindingUtil build this binding from a layout id, or find the
 * layout id from the root's tag. It recognises this one layout only and returns null or 0 for any
 * other.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import es.velvitro.digitalbaseltd.R;

/**
 * The sleeping message (layout view_sleeping_binding) that the holds list includes: its title text, with nothing bound
 * to it. DataBindingUtil builds it for the including binding through {@link Mapper}.
 */
public class ViewSleepingBindingLayoutBinding extends LinearTextBinding {

    /**
     * titleText takes slot 1. Slot 0 is not listed because mapBindings fills it from the root's
     * layout tag: the number after the last underscore, 0 in layout/view_sleeping_binding_0, is
     * the slot.
     */
    private static final SparseIntArray views = new SparseIntArray();

    static {
        views.put(R.id.titleText, 1);
    }

    public ViewSleepingBindingLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots, the root and titleText; the casts in the private constructor read those same
        // slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, views));
    }

    private ViewSleepingBindingLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (AppCompatTextView) bindings[1]);
        // Tags the root with this binding so DataBindingUtil.getBinding can return it from the
        // view.
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    /** The app's binding mapper for this one layout (the generated LayoutBinderMapper is not built, see README). */
    public static class Mapper extends DataBinderMapper {

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
            // Any other layout id gets null, so no other binding can be built through this mapper.
            return layoutId == R.layout.view_sleeping_binding ? new ViewSleepingBindingLayoutBinding(component, view) : null;
        }

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
            // Layouts with several root views are not handled here.
            return null;
        }

        @Override
        public int getLayoutId(String tag) {
            // Maps the root's tag back to the layout id; 0 means the tag is unknown to this
            // mapper.
            return "layout/view_sleeping_binding_0".equals(tag) ? R.layout.view_sleeping_binding : 0;
        }

        @Override
        public String convertBrIdToString(int localId) {
            return null;
        }
    }
}
