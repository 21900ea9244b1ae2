/*
 * Holds the history screen's paginated list, empty-state views, loading overlay and empty-history
 * label, declared for ButterKnife to fill from the layout and resources.
 */
package velvitro.reader.challenge.view;

import es.velvitro.digitalbaseltd.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindString;
import butterknife.BindView;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class ChallengesHistoryFragment extends BaseFragment {

    /**
     * The field is typed as PaginationRecyclerView, so the view in the layout must be that class,
     * not a plain RecyclerView.
     */
    @BindView(R.id.rvChallenges) protected PaginationRecyclerView rvChallenges;

    @BindView(R.id.viewEmpty) protected View viewEmpty;
    @BindView(R.id.text_empty_message)
    AppCompatTextView mEmptyTextView;

    @BindView(R.id.loading_view) protected NotTouchableLoadingView loadingView;

    @BindString(R.string.CHALLENGES_EMPTY_HISTORY)
    String mEmptyLabel;


}
