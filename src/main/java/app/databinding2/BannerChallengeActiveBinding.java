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
 * progress text and days left (each following the view model's LiveData) and the info button.
 */
public class BannerChallengeActiveBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView challengeTitle;
    @NonNull
    public final ProgressBar challengeProgress;
    @NonNull
    public final AppCompatTextView challengeProgressText;
    @NonNull
    public final AppCompatTextView challengeDaysRemaining;
    @NonNull
    public final AppCompatImageView challengeInfo;

    @Nullable
    private BannerChallengeActiveViewModel viewModel;
    private boolean dirty = true;

    public BannerChallengeActiveBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.challengeTitle = root.findViewById(R.id.challengeTitle);
        this.challengeProgress = root.findViewById(R.id.challengeProgress);
        this.challengeProgressText = root.findViewById(R.id.challengeProgressText);
        this.challengeDaysRemaining = root.findViewById(R.id.challengeDaysRemaining);
        this.challengeInfo = root.findViewById(R.id.challengeInfo);
    }

    @NonNull
    public static BannerChallengeActiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return new BannerChallengeActiveBinding(null, inflater.inflate(R.layout.fragment_banner_challenge_active, root, attachToRoot));
    }

    public void setViewModel(@Nullable BannerChallengeActiveViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Nullable
    public BannerChallengeActiveViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        BannerChallengeActiveViewModel model = this.viewModel;
        if (model != null) {
            DataBindingKt.bindText(challengeTitle, model.getTitle());
            DataBindingKt.bindProgressBar(challengeProgress, model.getProgressBarProgress(), model.getTarget());
            DataBindingKt.bindStringFormat(challengeProgressText, model.getProgressDescription());
            DataBindingKt.bindStringFormat(challengeDaysRemaining, model.getDaysRemaining());
            challengeInfo.setOnClickListener(v -> model.onClickInfo());
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        if (app.databinding.BR.viewModel == variableId) {
            setViewModel((BannerChallengeActiveViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }
}
