/*
 * Binds the challenge banner synchronously: setting the view model or invalidating runs
 * executeBindings at once on the calling thread instead of scheduling a rebind. Each pass writes
 * the text, the progress and the listener from the model's getters through DataBindingKt helpers.
 * Nothing is observed, so later model changes reach the views only through another setViewModel or
 * invalidateAll call.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding3.DataBindingKt;
import es.velvitro.digitalbaseltd.R;
import velvitro.reader_kotlin.ui.challenges.viewmodels.BannerChallengeActiveViewModel;

/**
 * Binding of an active challenge's banner (layout fragment_banner_challenge_active): its name, progress bar,
 * progress text and days left from BannerChallengeActiveViewModel; the info icon asks the view model for the
 * challenge type's explanation.
 */
public class BannerChallengeActiveBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView challengeTitle;
    @NonNull
    public final AppCompatImageView challengeInfo;
    @NonNull
    public final ProgressBar challengeProgress;
    @NonNull
    public final AppCompatTextView challengeProgressText;
    @NonNull
    public final AppCompatTextView challengeDaysRemaining;

    @Nullable
    private BannerChallengeActiveViewModel viewModel;

    public BannerChallengeActiveBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.challengeTitle = root.findViewById(R.id.challengeTitle);
        this.challengeInfo = root.findViewById(R.id.challengeInfo);
        this.challengeProgress = root.findViewById(R.id.challengeProgress);
        this.challengeProgressText = root.findViewById(R.id.challengeProgressText);
        this.challengeDaysRemaining = root.findViewById(R.id.challengeDaysRemaining);
    }

    @NonNull
    public static BannerChallengeActiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new BannerChallengeActiveBinding(null, inflater.inflate(R.layout.fragment_banner_challenge_active, parent, attachToParent));
    }

    public void setViewModel(@Nullable BannerChallengeActiveViewModel viewModel) {
        this.viewModel = viewModel;
        // Binds right away instead of through requestRebind, so this has to be called on the UI
        // thread that owns the views.
        executeBindings();
    }

    @Nullable
    public BannerChallengeActiveViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        final BannerChallengeActiveViewModel model = viewModel;
        // With a null model the views keep whatever they showed before.
        if (model == null) return;
        DataBindingKt.bindText(challengeTitle, model.getTitle());
        DataBindingKt.bindProgressBar(challengeProgress, model.getProgressBarProgress(), model.getTarget());
        DataBindingKt.bindStringFormat(challengeProgressText, model.getProgressDescription());
        DataBindingKt.bindStringFormat(challengeDaysRemaining, model.getDaysRemaining());
        // The listener is replaced on every pass; each listener calls onClickInfo on the model of
        // the pass that set it.
        challengeInfo.setOnClickListener(v -> model.onClickInfo());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // The cast throws ClassCastException if a value of another type is passed for the
        // viewModel ID.
        if (app.databinding.BR.viewModel == variableId) {
            setViewModel((BannerChallengeActiveViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are zero local fields, so nothing is observed.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because bindings never wait to run.
        return false;
    }

    @Override
    public void invalidateAll() {
        // Rebinds immediately, the same as setViewModel.
        executeBindings();
    }
}
