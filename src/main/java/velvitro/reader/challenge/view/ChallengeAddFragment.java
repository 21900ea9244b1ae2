package velvitro.reader.challenge.view;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.calendar.CalendarBottomSheetDialog;

/**
 * Form for a new challenge. Fields are protected so ChallengeAddFragment_ViewBinding in this
 * package can assign them.
 */
public class ChallengeAddFragment extends BaseFragment implements CalendarBottomSheetDialog.CalendarListener {

    @BindView
    protected ButtonView btnCancel;

    @BindView
    protected ButtonView btnSave;

    @BindView
    protected AppCompatEditText etChallengeName;

    @BindView
    protected AppCompatEditText etChallengeTarget;

    /**
     * Despite its name, etEnding is a text view, not an edit text. The binding casts it to
     * AppCompatTextView, so the layout widget and this field type must change together.
     */
    @BindView
    protected AppCompatTextView etEnding;

    @BindView
    protected AppCompatImageView ivInfo;

    @BindView
    protected AppCompatSpinner spFrequency;

    @BindView
    protected AppCompatTextView tvPromptEnding;

    @BindView
    protected AppCompatTextView tvPromptTarget;

    @BindView
    protected AppCompatTextView tvTypeHours;

    @BindView
    protected AppCompatTextView tvTypeTitles;
}
