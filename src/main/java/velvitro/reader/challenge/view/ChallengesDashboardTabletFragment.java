package velvitro.reader.challenge.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;

import velvitro.reader.main.view.BaseMainFragment;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

/**
 * Tablet dashboard with separate lists for active and history challenges. Fields are protected or
 * package-private so the same-package binding class can assign them.
 */
public class ChallengesDashboardTabletFragment extends BaseMainFragment {

    @BindString
    String mTitleApp;

    @BindString
    String pEmptyErrorConnection;

    @BindString
    String pEmptyHistoryLabel;

    @BindView
    protected
    NotTouchableLoadingView loadingView;

    @BindView
    protected
    AppCompatImageView ivAddChallenge;

    @BindView
    protected
    AppCompatImageView ivFilterChallenge;

    @BindView
    protected
    LinearLayoutCompat lyHeader;

    /**
     * The history list is a PaginationRecyclerView, while the active list is a plain RecyclerView.
     */
    @BindView
    protected
    PaginationRecyclerView rvHistoryChallenges;

    @BindView
    protected
    RecyclerView rvActiveChallenges;

    /**
     * viewEmpty and viewEmptyHistory are typed as plain View, so any widget in the layout
     * satisfies their binding.
     */
    @BindView
    protected
    View viewEmpty;

    @BindView
    protected
    View viewEmptyHistory;

    @BindView
    protected
    AppCompatTextView tvChallengesActiveEmpty;

    protected int getContentLayoutId() {
        throw new AbstractMethodError();
    }
}
