package velvitro.reader.challenge.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindString;
import butterknife.BindView;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class ChallengesHistoryFragment extends BaseFragment {

    /**
     * Fields stay non-private because the binding class in this package assigns them directly.
     */
    @BindView protected PaginationRecyclerView rvChallenges;

    @BindView protected View viewEmpty;
    @BindView
    AppCompatTextView mEmptyTextView;

    @BindView protected NotTouchableLoadingView loadingView;

    @BindString
    String mEmptyLabel;


}
