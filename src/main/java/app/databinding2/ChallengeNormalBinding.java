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
 * Binding of layout item_challenge: one challenge row of ActiveChallengesAdapter.
 */
public abstract class ChallengeNormalBinding extends ViewDataBinding {

    @NonNull
    public final View itemLayout;

    @Bindable
    protected ItemActiveChallengeViewModel mViewModel;

    protected ChallengeNormalBinding(Object bindingComponent, View root, int localFieldCount, View itemLayout) {
        super(bindingComponent, root, localFieldCount);
        this.itemLayout = itemLayout;
    }

    public abstract void setViewModel(@Nullable ItemActiveChallengeViewModel viewModel);

    @NonNull
    public static ChallengeNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, es.velvitro.digitalbaseltd.R.layout.item_challenge, root, attachToRoot);
    }
}
