/*
 * Shows one challenge as a banner. newInstance stores the Challenge as a Parcelable argument.
 * onCreateView inflates the layout and binds the views, then onViewCreated calls bindChallenge.
 * bindChallenge reads the argument back and fills the title, the progress bar and text, and the
 * days-remaining label, and wires the info icon. Tapping the icon logs an analytics event and
 * opens a dialog whose message depends on the challenge type.
 */
package velvitro.reader.challenge.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.main.fragments.BaseToolbarFragment;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader.challenge.model.network.response.Challenge;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.data.AnalyticsTracker;

public class ChallengeBannerFragment extends BaseToolbarFragment {

    /**
     * The same key is used to write the argument in newInstance and to read it in bindChallenge.
     */
    private static final String CHALLENGE_DATA_KEY = "key_challenge_data";
    /**
     * 24 × 60 × 60 × 1000 milliseconds.
     */
    private static final long DAY_IN_MILLIS = 86400000L;

    @BindView(R.id.ivInfo)
    protected AppCompatImageView ivInfo;

    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;

    @BindView(R.id.tvDays)
    protected AppCompatTextView tvDaysRemaining;

    @BindView(R.id.tvProgress)
    protected AppCompatTextView tvProgress;

    @BindView(R.id.tvTitle)
    protected AppCompatTextView tvTitle;

    /**
     * The challenge goes into the arguments Bundle rather than a field, so Android can restore it
     * when it recreates the fragment.
     */
    public static ChallengeBannerFragment newInstance(Challenge data) {
        Bundle savedData = new Bundle();
        savedData.putParcelable(CHALLENGE_DATA_KEY, data);
        final ChallengeBannerFragment fragment = new ChallengeBannerFragment();
        fragment.setArguments(savedData);
        return fragment;
    }

    private void showInfoDialog(Challenge data, View view) {
        AnalyticsTracker.getInstance().trackEvent("EVENT_CHALLENGE_INFO_BANNER");

        // The hours message is the default. Any type that ChallengeType.fromType maps to something
        // other than the two cases below keeps it.
        int infoType = R.string.CHALLENGES_INFO_TYPE_HOURS;
        switch (ChallengeType.fromType(data.getType())) {
            case CHECKOUT_TITLES_CHALLENGE:
                infoType = R.string.CHALLENGES_INFO_TYPE_CHECKOUTS;
                break;
            case TITLES_READ_CHALLENGE:
                infoType = R.string.CHALLENGES_INFO_TYPE_TITLES;
                break;
        }

        // The dialog has a title, the type-specific message and one accept button, whose listener
        // only dismisses it.
        showPositiveDialog(
                R.string.CHALLENGES_JOIN,
                infoType,
                R.string.REUSABLE_KEY_ACCEPT,
                (dialog, which) -> {
                    dialog.dismiss();
                }
        );
    }

    private void bindChallenge() {
        Challenge data = null;
        // With no arguments, which means the fragment was not made through newInstance, nothing is
        // bound and the views keep their layout defaults.
        if (getArguments() != null) {
            data = getArguments().getParcelable(CHALLENGE_DATA_KEY);
        }

        if (data != null) {
            tvTitle.setText(data.getName());

            // Progress and target arrive as strings and are converted here. The converted ints
            // feed both the bar and the text.
            final int progress = AppUtils.stringToInt(data.getProgress());
            final int target = AppUtils.stringToInt(data.getTarget());
            // The max is set before the progress because ProgressBar clamps progress to the
            // current max. For target 300 and progress 150, setting progress first would clamp it
            // to the default max of 100.
            progressBar.setMax(target);
            progressBar.setProgress(progress);

            // This is negative once the end date has passed.
            final long duration = data.getEndDate() - System.currentTimeMillis();
            // Integer division truncates toward zero. So anything from just over one day past the
            // end to just under one day ahead gives 0, which shows the ends-today text. For
            // example, 12 hours ago: -43,200,000 / 86,400,000 = 0.
            int days = (int) (duration / DAY_IN_MILLIS);
            // A nonzero remainder means part of a day is left. It is only checked in the positive
            // branch, where it cannot be negative.
            final double remain = duration % DAY_IN_MILLIS;
            if (days == 0) {
                tvDaysRemaining.setText(getString(R.string.REUSABLE_KEY_ENDS_TODAY));
            } else if (days < 0) {
                // Reached only once the end is at least one full day in the past. For example, 30
                // hours ago gives days = -1.
                tvDaysRemaining.setText(R.string.CHALLENGES_STATUS_FINISHED);
            } else {
                // A started day counts as a whole remaining day
                if (remain > 0) {
                    days += 1;
                }
                // For an end 36 hours ahead: 129,600,000 ms gives days 1 and a remainder of
                // 43,200,000, so 2 is shown.
                tvDaysRemaining.setText(String.valueOf(days));
            }

            // The progress template must take two integer format specifiers, progress then target.
            // Otherwise String.format throws.
            tvProgress.setText(String.format(getString(R.string.REUSABLE_CHALLENGE_PROGRESS), progress, target));

            // data is assigned twice above, so it is not effectively final. The lambda needs this
            // single-assignment copy to capture it.
            Challenge challenge = data;
            ivInfo.setOnClickListener(v -> {
                showInfoDialog(challenge, v);
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        final View rootView = inflater.inflate(R.layout.fragment_challenge_active, container, false);
        // Binding here fills the fields before onViewCreated calls bindChallenge, which uses them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after the base class's onViewCreated and after binding in onCreateView, so every
        // view field is set.
        bindChallenge();
    }
}
