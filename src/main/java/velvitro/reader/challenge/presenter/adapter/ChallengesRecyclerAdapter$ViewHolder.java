/*
 * Holds the views of one challenge row. The constructor calls ButterKnife.bind, which finds the
 * matching _ViewBinding class and fills the nine annotated fields from the row view. The fields
 * are protected so that binding class, in the same package, can assign them.
 */
package velvitro.reader.challenge.presenter.adapter;

import es.velvitro.digitalbaseltd.R;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ChallengesRecyclerAdapter$ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivCircleState)
        protected AppCompatImageView ivCircleState;

        @BindView(R.id.ivIcon)
        protected AppCompatImageView ivIcon;

        @BindView(R.id.ivRemove)
        protected AppCompatImageView ivRemove;

        @BindView(R.id.progressBar)
        protected ProgressBar progressBar;

        @BindView(R.id.tvCreatedBy)
        protected AppCompatTextView tvCreatedBy;

        @BindView(R.id.tvDaysRemaining)
        protected AppCompatTextView tvDaysRemaining;

        @BindView(R.id.tvDescription)
        protected AppCompatTextView tvDescription;

        @BindView(R.id.tvName)
        protected AppCompatTextView tvName;

        @BindView(R.id.tvStartDate)
        protected AppCompatTextView tvStartDate;

    protected ChallengesRecyclerAdapter$ViewHolder(View itemView) {
        super(itemView);
        // Binding must finish here, before any adapter code reads the fields. A missing or wrongly
        // typed view makes the bind throw at construction time.
        ButterKnife.bind(this, itemView);
    }
}
