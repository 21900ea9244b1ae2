package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import velvitro.reader_kotlin.ui.challenges.viewmodels.ItemActiveChallengeViewModel;

/**
 * Binding of layout item_challenge_card_view: one challenge row of ActiveChallengesAdapter.
 */
public abstract class ChallengeCardBinding extends ViewDataBinding {

    @NonNull
    public final View cardLayout;

    @Bindable
    protected ItemActiveChallengeViewModel mViewModel;

    protected ChallengeCardBinding(Object bindingComponent, View root, int localFieldCount, View cardLayout) {
        super(bindingComponent, root, localFieldCount);
        this.cardLayout = cardLayout;
    }

    public abstract void setViewModel(@Nullable ItemActiveChallengeViewModel viewModel);

    @NonNull
    public static ChallengeCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, es.velvitro.digitalbaseltd.R.layout.item_challenge_card_view, root, attachToRoot);
    }
}
