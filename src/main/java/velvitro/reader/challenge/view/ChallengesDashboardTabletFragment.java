/*
 * Tablet challenges dashboard that shows active and history challenges side by side. It has a
 * header, add and filter icons, a loading overlay, and separate empty views for each section.
 * Three injected strings hold the title, the empty-history text and the no-connection text.
 */
package velvitro.reader.challenge.view;

import es.velvitro.digitalbaseltd.R;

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

public class ChallengesDashboardTabletFragment extends BaseMainFragment {

    @BindString(R.string.CHALLENGES_SECTION_TITLE)
    String mTitleApp;

    @BindString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY)
    String pEmptyErrorConnection;

    @BindString(R.string.CHALLENGES_EMPTY_HISTORY)
    String pEmptyHistoryLabel;

    @BindView(R.id.loading_view)
    protected
    NotTouchableLoadingView loadingView;

    @BindView(R.id.ivAddChallenge)
    protected
    AppCompatImageView ivAddChallenge;

    /**
     * The field is named in the singular, but the resource ID it binds is ivFilterChallenges.
     */
    @BindView(R.id.ivFilterChallenges)
    protected
    AppCompatImageView ivFilterChallenge;

    @BindView(R.id.lyHeader)
    protected
    LinearLayoutCompat lyHeader;

    /**
     * The history list uses PaginationRecyclerView, while the active list is a plain RecyclerView.
     */
    @BindView(R.id.rvHistoryChallenges)
    protected
    PaginationRecyclerView rvHistoryChallenges;

    @BindView(R.id.rvActiveChallenges)
    protected
    RecyclerView rvActiveChallenges;

    /**
     * Typed as plain View, so the layout may use any widget for the empty state.
     */
    @BindView(R.id.viewEmpty)
    protected
    View viewEmpty;

    @BindView(R.id.viewEmptyHistory)
    protected
    View viewEmptyHistory;

    @BindView(R.id.tvChallengesActiveEmpty)
    protected
    AppCompatTextView tvChallengesActiveEmpty;

    protected int getContentLayoutId() {
        throw new AbstractMethodError();
    }
}
