/*
 * Assigns each view field of the row holder by looking up its resource ID in the row view.
 * Utils.findRequiredViewAsType checks that the view exists and has the expected class, and throws
 * with the quoted field description if not. Each lookup stands alone, so their order does not
 * matter.
 */
package velvitro.reader.challenge.presenter.adapter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.digitalbaseltd.R;

public class ChallengesRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Binds all nine holder fields. A field added to the holder needs a matching lookup here, or
     * it stays null.
     */
    public ChallengesRecyclerAdapter$ViewHolder_ViewBinding(ChallengesRecyclerAdapter$ViewHolder holder, View view) {
        holder.tvName = Utils.findRequiredViewAsType(view, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
        holder.ivIcon = Utils.findRequiredViewAsType(view, R.id.ivIcon, "field 'ivIcon'", AppCompatImageView.class);
        holder.ivRemove = Utils.findRequiredViewAsType(view, R.id.ivRemove, "field 'ivRemove'", AppCompatImageView.class);
        holder.tvDescription = Utils.findRequiredViewAsType(view, R.id.tvDescription, "field 'tvDescription'", AppCompatTextView.class);
        holder.tvDaysRemaining = Utils.findRequiredViewAsType(view, R.id.tvDaysRemaining, "field 'tvDaysRemaining'", AppCompatTextView.class);
        holder.tvCreatedBy = Utils.findRequiredViewAsType(view, R.id.tvCreatedBy, "field 'tvCreatedBy'", AppCompatTextView.class);
        holder.tvStartDate = Utils.findRequiredViewAsType(view, R.id.tvStartDate, "field 'tvStartDate'", AppCompatTextView.class);
        holder.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        holder.ivCircleState = Utils.findRequiredViewAsType(view, R.id.ivCircleState, "field 'ivCircleState'", AppCompatImageView.class);
    }

    /**
     * Does nothing, so the holder keeps its view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
