/*
 * Assigns a ChallengesHistoryFragment's fields in its constructor. It finds each view by id in the
 * given root, casts it to the field's type and reads the empty-history label from resources.
 * Nothing is kept for unbind to release.
 */
package velvitro.reader.challenge.view;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

public class ChallengesHistoryFragment_ViewBinding implements Unbinder {
    public ChallengesHistoryFragment_ViewBinding(ChallengesHistoryFragment fragment, View view) {

        // Throws if rvChallenges is absent or is not a PaginationRecyclerView, and the quoted text
        // names the field in that error.
        fragment.rvChallenges = Utils.findRequiredViewAsType(view, R.id.rvChallenges, "field 'rvChallenges'", PaginationRecyclerView.class);
        fragment.viewEmpty = Utils.findRequiredView(view, R.id.viewEmpty, "field 'viewEmpty'");
        fragment.mEmptyTextView = Utils.findRequiredViewAsType(view, R.id.text_empty_message, "field 'mEmptyTextView'", AppCompatTextView.class);
        fragment.loadingView = Utils.findRequiredViewAsType(view, R.id.loading_view, "field 'loadingView'", NotTouchableLoadingView.class);

        Resources res = view.getContext().getResources();
        fragment.mEmptyLabel = res.getString(R.string.CHALLENGES_EMPTY_HISTORY);
    }

    @Override
    public void unbind() {
    }
}
