package velvitro.reader.challenge.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

/**
 * Challenge list with an add button, a loading overlay and an empty view. Fields are non-private
 * so a binder in the same package can assign them. mEmptyTextView and the strings are
 * package-private.
 */
public class ChallengesFragment extends BaseFragment {

    @BindString
    String mEmptyLabel;

    @BindString
    String mTitleApp;

    @BindView
    protected FloatingActionButton btAddChallenge;

    @BindView
    protected NotTouchableLoadingView loadingView;

    @BindView
    AppCompatTextView mEmptyTextView;

    @BindView
    protected RecyclerView rvChallenges;

    @BindView
    protected View viewEmpty;
}
