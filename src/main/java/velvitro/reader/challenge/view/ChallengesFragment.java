/*
 * Phone challenges screen with a recycler list, a floating add button, a loading overlay and an
 * empty view with its message text. It holds the no-active-challenge and section-title strings.
 * Views and strings are injected through @BindView and @BindString.
 */
package velvitro.reader.challenge.view;

import es.velvitro.digitalbaseltd.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public class ChallengesFragment extends BaseFragment {

    @BindString(R.string.CHALLENGES_NO_ACTIVE_CHALLENGE)
    String mEmptyLabel;

    @BindString(R.string.CHALLENGES_SECTION_TITLE)
    String mTitleApp;

    @BindView(R.id.floatingActionButton)
    protected FloatingActionButton btAddChallenge;

    @BindView(R.id.loading_view)
    protected NotTouchableLoadingView loadingView;

    /**
     * This field is package-private rather than protected. A binding class in the same package can
     * still assign it.
     */
    @BindView(R.id.text_empty_message)
    AppCompatTextView mEmptyTextView;

    @BindView(R.id.rvChallenges)
    protected RecyclerView rvChallenges;

    @BindView(R.id.viewEmpty)
    protected View viewEmpty;
}
