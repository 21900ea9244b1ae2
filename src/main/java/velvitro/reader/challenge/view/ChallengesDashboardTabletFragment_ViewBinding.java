/*
 * Fills the nine view fields of ChallengesDashboardTabletFragment by resource ID, then resolves
 * its three string fields from the view context's resources. The typed lookups check that each
 * view is an instance of the field's class. Any missing view throws with the quoted field
 * description when binding.
 */
package velvitro.reader.challenge.view;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class ChallengesDashboardTabletFragment_ViewBinding implements Unbinder {
    public ChallengesDashboardTabletFragment_ViewBinding(ChallengesDashboardTabletFragment challengesDashboardTabletFragment, View view) {
        challengesDashboardTabletFragment.loadingView = Utils.findRequiredViewAsType(view, R.id.loading_view, "field 'loadingView'", NotTouchableLoadingView.class);
        // Uses the untyped lookup because the field is a plain View, so any widget with this ID is
        // accepted. The same holds for viewEmptyHistory.
        challengesDashboardTabletFragment.viewEmpty = Utils.findRequiredView(view, R.id.viewEmpty, "field 'viewEmpty'");
        challengesDashboardTabletFragment.ivAddChallenge = Utils.findRequiredViewAsType(view, R.id.ivAddChallenge, "field 'ivAddChallenge'", AppCompatImageView.class);
        // The plural resource ID maps to the singular field name. Renaming either side must keep
        // this pairing.
        challengesDashboardTabletFragment.ivFilterChallenge = Utils.findRequiredViewAsType(view, R.id.ivFilterChallenges, "field 'ivFilterChallenge'", AppCompatImageView.class);
        challengesDashboardTabletFragment.rvActiveChallenges = Utils.findRequiredViewAsType(view, R.id.rvActiveChallenges, "field 'rvActiveChallenges'", RecyclerView.class);
        challengesDashboardTabletFragment.lyHeader = Utils.findRequiredViewAsType(view, R.id.lyHeader, "field 'lyHeader'", LinearLayoutCompat.class);
        // The layout must contain a PaginationRecyclerView or a subclass here; a plain
        // RecyclerView fails the class check.
        challengesDashboardTabletFragment.rvHistoryChallenges = Utils.findRequiredViewAsType(view, R.id.rvHistoryChallenges, "field 'rvHistoryChallenges'", PaginationRecyclerView.class);
        challengesDashboardTabletFragment.tvChallengesActiveEmpty = Utils.findRequiredViewAsType(view, R.id.tvChallengesActiveEmpty, "field 'tvChallengesActiveEmpty'", AppCompatTextView.class);
        challengesDashboardTabletFragment.viewEmptyHistory = Utils.findRequiredView(view, R.id.viewEmptyHistory, "field 'viewEmptyHistory'");
        // The strings are read at bind time, so they follow the context's current configuration,
        // such as its locale.
        Resources resources = view.getContext().getResources();
        challengesDashboardTabletFragment.mTitleApp = resources.getString(R.string.CHALLENGES_SECTION_TITLE);
        challengesDashboardTabletFragment.pEmptyHistoryLabel = resources.getString(R.string.CHALLENGES_EMPTY_HISTORY);
        challengesDashboardTabletFragment.pEmptyErrorConnection = resources.getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY);
    }

    /**
     * Does nothing, so the fragment keeps its view and string references.
     */
    @Override
    public void unbind() {
    }
}
