/*
 * Fills the eleven view fields of ChallengeAddFragment by resource ID.
 * Utils.findRequiredViewAsType checks that each view exists in the inflated layout and is an
 * instance of the field's class. If not, it throws with the quoted field description, so a
 * mismatch between layout and fragment shows up at bind time rather than at first use.
 */
package velvitro.reader.challenge.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader.utils.widgets.ButtonView;

public class ChallengeAddFragment_ViewBinding implements Unbinder {
    /**
     * Each line pairs one resource ID with one field. A field added to the fragment needs a line
     * here, or it stays null.
     */
    public ChallengeAddFragment_ViewBinding(ChallengeAddFragment challengeAddFragment, View view) {
        challengeAddFragment.etChallengeName = Utils.findRequiredViewAsType(view, R.id.etChallengeName, "field 'etChallengeName'", AppCompatEditText.class);
        challengeAddFragment.etChallengeTarget = Utils.findRequiredViewAsType(view, R.id.etChallengeTarget, "field 'etChallengeTarget'", AppCompatEditText.class);
        challengeAddFragment.tvPromptTarget = Utils.findRequiredViewAsType(view, R.id.tvPromptTarget, "field 'tvPromptTarget'", AppCompatTextView.class);
        challengeAddFragment.tvTypeHours = Utils.findRequiredViewAsType(view, R.id.tvTypeHours, "field 'tvTypeHours'", AppCompatTextView.class);
        challengeAddFragment.tvTypeTitles = Utils.findRequiredViewAsType(view, R.id.tvTypeTitles, "field 'tvTypeTitles'", AppCompatTextView.class);
        challengeAddFragment.spFrequency = Utils.findRequiredViewAsType(view, R.id.spFrequency, "field 'spFrequency'", AppCompatSpinner.class);
        challengeAddFragment.tvPromptEnding = Utils.findRequiredViewAsType(view, R.id.tvPromptEnding, "field 'tvPromptEnding'", AppCompatTextView.class);
        // The save and cancel buttons must be ButtonView instances in the layout for the type
        // check to pass.
        challengeAddFragment.btnSave = Utils.findRequiredViewAsType(view, R.id.btnSave, "field 'btnSave'", ButtonView.class);
        challengeAddFragment.btnCancel = Utils.findRequiredViewAsType(view, R.id.btnCancel, "field 'btnCancel'", ButtonView.class);
        // The lookup expects an AppCompatTextView to match the field. An AppCompatEditText would
        // also pass, since it is a subclass.
        challengeAddFragment.etEnding = Utils.findRequiredViewAsType(view, R.id.etEnding, "field 'etEnding'", AppCompatTextView.class);
        challengeAddFragment.ivInfo = Utils.findRequiredViewAsType(view, R.id.ivInfo, "field 'ivInfo'", AppCompatImageView.class);
    }

    /**
     * Does nothing, so the fragment keeps its view references.
     */
    @Override
    public void unbind() {
    }
}
