/*
 * Fills a ChallengesFragment's view and string fields from an inflated layout. Each view is looked
 * up by id, cast to the field's type and assigned directly. Two labels are then read from the
 * context's resources. The constructor does all the work, so the fragment's fields are set as soon
 * as it returns, and unbind leaves them set.
 */
package velvitro.reader.challenge.view;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;

public class ChallengesFragment_ViewBinding implements Unbinder {

    public ChallengesFragment_ViewBinding(ChallengesFragment fragment, View view) {
        // If the id is missing or the view has the wrong class, the lookup throws, and the quoted
        // field description appears in the error message.
        fragment.rvChallenges = Utils.findRequiredViewAsType(view, R.id.rvChallenges, "field 'rvChallenges'", RecyclerView.class);
        fragment.viewEmpty = Utils.findRequiredView(view, R.id.viewEmpty, "field 'viewEmpty'");
        fragment.mEmptyTextView = Utils.findRequiredViewAsType(view, R.id.text_empty_message, "field 'mEmptyTextView'", AppCompatTextView.class);
        fragment.btAddChallenge = Utils.findRequiredViewAsType(view, R.id.floatingActionButton, "field 'btAddChallenge'", FloatingActionButton.class);
        fragment.loadingView = Utils.findRequiredViewAsType(view, R.id.loading_view, "field 'loadingView'", NotTouchableLoadingView.class);

        Resources res = view.getContext().getResources();
        fragment.mTitleApp = res.getString(R.string.CHALLENGES_SECTION_TITLE);
        fragment.mEmptyLabel = res.getString(R.string.CHALLENGES_NO_ACTIVE_CHALLENGE);
    }

    @Override
    public void unbind() {
    }
}
