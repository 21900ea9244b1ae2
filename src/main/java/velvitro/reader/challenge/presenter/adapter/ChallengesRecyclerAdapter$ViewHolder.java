package velvitro.reader.challenge.presenter.adapter;

import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Holds the views of one challenge row. Fields are protected, not private, so the binding class in
 * the same package can assign them directly.
 */
public class ChallengesRecyclerAdapter$ViewHolder extends RecyclerView.ViewHolder {

        @BindView
        protected AppCompatImageView ivCircleState;

        @BindView
        protected AppCompatImageView ivIcon;

        @BindView
        protected AppCompatImageView ivRemove;

        @BindView
        protected ProgressBar progressBar;

        @BindView
        protected AppCompatTextView tvCreatedBy;

        @BindView
        protected AppCompatTextView tvDaysRemaining;

        @BindView
        protected AppCompatTextView tvDescription;

        @BindView
        protected AppCompatTextView tvName;

        @BindView
        protected AppCompatTextView tvStartDate;

    protected ChallengesRecyclerAdapter$ViewHolder() {
        super(null);
    }
}
