/*
 * Base binding for the score detail item layout. It exposes five views as public fields and a
 * protected view-model field, and declares setViewModel for a concrete subclass to implement. The
 * static inflate methods build the layout through the data-binding library and cast the result to
 * this type.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader_kotlin.ui.gamification.viewmodels.ItemScoreDetailViewModel;

public abstract class ItemScoreDetailBinding extends ViewDataBinding {

    public final ConstraintLayout scoreLayout;
    public final AppCompatTextView scoreText;
    public final AppCompatTextView detailText;
    public final AppCompatTextView valueText;
    public final AppCompatTextView labelText;
    /**
     * Starts as null; setViewModel in the concrete binding is the declared way to supply it.
     */
    protected ItemScoreDetailViewModel viewModel;

    protected ItemScoreDetailBinding(final Object bindingComponent, final View view, final int n, final ConstraintLayout scoreLayout, final AppCompatTextView scoreText, final AppCompatTextView detailText, final AppCompatTextView valueText, final AppCompatTextView labelText) {
        super(bindingComponent, view, n);
        this.scoreLayout = scoreLayout;
        this.scoreText = scoreText;
        this.detailText = detailText;
        this.valueText = valueText;
        this.labelText = labelText;
    }

    public static ItemScoreDetailBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        // Delegates with the default component. b decides whether the inflated view is attached to
        // viewGroup.
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemScoreDetailBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b, final Object o) {
        // Inflates item_score_detail. The cast holds only when the binding for that layout extends
        // this class.
        return (ItemScoreDetailBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_score_detail, viewGroup, b, o);
    }

    public abstract void setViewModel(final ItemScoreDetailViewModel p0);
}
