/*
 * Fills the five view fields of ChallengeBannerFragment by resource ID, checking that each view
 * exists and has the field's class. A missing or wrongly typed view throws with the quoted field
 * description when binding.
 */
package velvitro.reader.challenge.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.digitalbaseltd.R;

public class ChallengeBannerFragment_ViewBinding implements Unbinder {
    public ChallengeBannerFragment_ViewBinding(ChallengeBannerFragment challengeBannerFragment, View view) {
        challengeBannerFragment.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
        challengeBannerFragment.tvProgress = Utils.findRequiredViewAsType(view, R.id.tvProgress, "field 'tvProgress'", AppCompatTextView.class);
        // The layout ID tvDays feeds the field tvDaysRemaining. The names differ, so renaming
        // either side must keep this pairing.
        challengeBannerFragment.tvDaysRemaining = Utils.findRequiredViewAsType(view, R.id.tvDays, "field 'tvDaysRemaining'", AppCompatTextView.class);
        challengeBannerFragment.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        challengeBannerFragment.ivInfo = Utils.findRequiredViewAsType(view, R.id.ivInfo, "field 'ivInfo'", AppCompatImageView.class);
    }

    /**
     * Does nothing, so the fragment keeps its view references.
     */
    @Override
    public void unbind() {
    }
}
