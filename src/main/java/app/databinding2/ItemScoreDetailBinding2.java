/*
 * Builds the score detail row from an inflated view by mapping its views into the parent class's
 * fields. It then writes a view model's title, quantity and points into three text views.
 * setViewModel stores the model in the inherited field and invalidates, so the write happens on
 * the library's next rebind, not at once. executeBindings clears the dirty flag before writing,
 * and hasPendingBindings reads that flag under the same lock.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader_kotlin.ui.gamification.viewmodels.ItemScoreDetailViewModel;

/**
 * The item_score_detail binding (layout/item_score_detail): its views found by id. A row's view model is set
 * once, so the binding writes its values and observes nothing.
 */
public class ItemScoreDetailBinding2 extends ItemScoreDetailBinding {

    /**
     * Slot of each view in the array mapBindings returns. The casts in the private constructor
     * read the same slots, so an id's slot and its cast must change together.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.scoreLayout, 0);
        sViewsWithIds.put(R.id.scoreText, 1);
        sViewsWithIds.put(R.id.detailText, 2);
        sViewsWithIds.put(R.id.valueText, 3);
        sViewsWithIds.put(R.id.labelText, 4);
    }

    private boolean dirty = true;

    public ItemScoreDetailBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Five slots, one per id above; a view whose id is not found leaves its slot null.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, null, sViewsWithIds));
    }

    private ItemScoreDetailBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (ConstraintLayout) bindings[0], (AppCompatTextView) bindings[1],
                (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[4]);
        // Tags the root with this binding so the library can find the binding again from the view.
        setRootTag(view);
    }

    @Override
    public void setViewModel(ItemScoreDetailViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        // Without a model nothing is written; scoreLayout and detailText are never written here.
        if (viewModel == null) return;
        labelText.setText(viewModel.getTitle());
        valueText.setText(viewModel.getQuantity());
        scoreText.setText(viewModel.getPoints());
    }
}
