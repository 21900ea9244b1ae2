/*
 * Binds the challenges section for both layout variants. The constructor looks every view up by
 * id, so the views the inflated variant lacks come back null, and each use in executeBindings
 * checks for null. setActiveViewModel and setHistoryViewModel mark the binding dirty and request a
 * rebind. executeBindings then gives each present list its model's adapter and wires the add
 * button to the active model. setViewModel only stores the main model and triggers no rebind.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.digitalbaseltd.R;
import velvitro.reader_kotlin.ui.challenges.viewmodels.ActiveChallengesViewModel;
import velvitro.reader_kotlin.ui.challenges.viewmodels.ChallengesMainViewModel;
import velvitro.reader_kotlin.ui.challenges.viewmodels.HistoryChallengesViewModel;

/**
 * Binding of the challenges section (layout fragment_challenges_main). On phones: tabs over a pager of the active
 * and the ended challenges. On large screens (layout-sw600dp): both lists side by side, with their messages, the
 * add and history filter buttons and one loading view. The views the variant lacks are null.
 */
public class ChallengesMainBinding extends ViewDataBinding {

    @Nullable
    public final TabLayout tabLayout;
    @Nullable
    public final ViewPager2 viewPager;
    @Nullable
    public final View loadingView;
    @Nullable
    public final MessageTextBinding noConnectionLayout;
    @Nullable
    public final View activeChallengesMessage;
    @Nullable
    public final RecyclerView activeChallengesList;
    @Nullable
    public final View addChallengeButton;
    @Nullable
    public final View historyHeader;
    @Nullable
    public final View filterButton;
    @Nullable
    public final RecyclerView historyChallengesList;
    @Nullable
    public final MessageTextBinding emptyHistoryLayout;

    /**
     * Stored for getViewModel and setVariable only; executeBindings never reads it.
     */
    @Nullable
    private ChallengesMainViewModel viewModel;
    /**
     * Supplies the active list's adapter and the add button's click target, when those views
     * exist.
     */
    @Nullable
    private ActiveChallengesViewModel activeViewModel;
    /**
     * Supplies the history list's adapter, when that list exists.
     */
    @Nullable
    private HistoryChallengesViewModel historyViewModel;
    /**
     * True from construction; cleared at the start of executeBindings and set again by
     * invalidateAll.
     */
    private boolean dirty = true;

    public ChallengesMainBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.tabLayout = root.findViewById(R.id.tabLayout);
        this.viewPager = root.findViewById(R.id.viewPager);
        this.loadingView = root.findViewById(R.id.loadingView);
        // The included message layouts are wrapped by MessageTextBinding.bind, and the nested
        // bindings are kept as fields.
        this.noConnectionLayout = MessageTextBinding.bind(root.findViewById(R.id.noConnectionLayout));
        this.activeChallengesMessage = root.findViewById(R.id.activeChallengesMessage);
        this.activeChallengesList = root.findViewById(R.id.activeChallengesList);
        this.addChallengeButton = root.findViewById(R.id.addChallengeButton);
        this.historyHeader = root.findViewById(R.id.historyHeader);
        this.filterButton = root.findViewById(R.id.filterButton);
        this.historyChallengesList = root.findViewById(R.id.historyChallengesList);
        this.emptyHistoryLayout = MessageTextBinding.bind(root.findViewById(R.id.emptyHistoryLayout));
    }

    @NonNull
    public static ChallengesMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return new ChallengesMainBinding(null, inflater.inflate(R.layout.fragment_challenges_main, root, attachToRoot));
    }

    /**
     * Does not call invalidateAll, so setting the main model alone causes no rebind.
     */
    public void setViewModel(@Nullable ChallengesMainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Nullable
    public ChallengesMainViewModel getViewModel() {
        return viewModel;
    }

    public void setActiveViewModel(@Nullable ActiveChallengesViewModel activeViewModel) {
        this.activeViewModel = activeViewModel;
        invalidateAll();
    }

    public void setHistoryViewModel(@Nullable HistoryChallengesViewModel historyViewModel) {
        this.historyViewModel = historyViewModel;
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        // Each branch checks both its model and its view, so a branch is skipped when its model is
        // unset or the layout lacks its view. Example: with both models set in a layout whose
        // lists and add button are null, none of the three branches runs.
        if (activeViewModel != null && activeChallengesList != null) {
            activeChallengesList.setAdapter(activeViewModel.getAdapter());
        }
        if (activeViewModel != null && addChallengeButton != null) {
            // Copied into a final local for the lambda, which keeps calling the model bound at
            // this pass.
            ActiveChallengesViewModel model = activeViewModel;
            addChallengeButton.setOnClickListener(v -> model.onClickAddChallenge());
        }
        if (historyViewModel != null && historyChallengesList != null) {
            historyChallengesList.setAdapter(historyViewModel.getAdapter());
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Only BR.viewModel maps, and it maps to the main model; the active and history models
        // come through their own setters.
        if (app.databinding.BR.viewModel == variableId) {
            setViewModel((ChallengesMainViewModel) value);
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
