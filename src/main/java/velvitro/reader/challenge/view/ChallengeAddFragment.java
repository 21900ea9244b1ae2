/*
 * Form for creating a challenge, with name and target inputs, a frequency spinner, hours and
 * titles type labels, save and cancel buttons, and an end date chosen through
 * CalendarBottomSheetDialog. The views are injected through @BindView. The behaviour here is
 * receiving the picked date through the CalendarListener callback and showing it in the ending
 * field.
 */
package velvitro.reader.challenge.view;

import es.velvitro.digitalbaseltd.R;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import java.text.DateFormat;
import java.util.Date;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.calendar.CalendarBottomSheetDialog;

/**
 * Implementing CalendarListener lets a calendar sheet report the picked date back through
 * onDateSelected.
 */
public class ChallengeAddFragment extends BaseFragment implements CalendarBottomSheetDialog.CalendarListener {

    @BindView(R.id.btnCancel)
    protected ButtonView btnCancel;

    @BindView(R.id.btnSave)
    protected ButtonView btnSave;

    @BindView(R.id.etChallengeName)
    protected AppCompatEditText etChallengeName;

    @BindView(R.id.etChallengeTarget)
    protected AppCompatEditText etChallengeTarget;

    /**
     * It is a TextView rather than an EditText, so its text is set only through onDateSelected.
     */
    @BindView(R.id.etEnding)
    protected AppCompatTextView etEnding;

    @BindView(R.id.ivInfo)
    protected AppCompatImageView ivInfo;

    @BindView(R.id.spFrequency)
    protected AppCompatSpinner spFrequency;

    @BindView(R.id.tvPromptEnding)
    protected AppCompatTextView tvPromptEnding;

    @BindView(R.id.tvPromptTarget)
    protected AppCompatTextView tvPromptTarget;

    @BindView(R.id.tvTypeHours)
    protected AppCompatTextView tvTypeHours;

    @BindView(R.id.tvTypeTitles)
    protected AppCompatTextView tvTypeTitles;

    @Override
    public void onDateSelected(long dateSelected) {
        // The value is read as epoch milliseconds by java.util.Date and formatted in the device
        // locale's MEDIUM date style. Only the display text is kept; the raw milliseconds are not
        // stored.
        etEnding.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(dateSelected)));
    }
}
