package velvitro.reader.utils.widgets.calendar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.CalendarView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import es.velvitro.digitalbaseltd.R;

/**
 * The calendar of CalendarBottomSheetDialog as a dialog for large screens, with a cancel button.
 */
public class CalendarTabletDialog extends DialogFragment {

    public interface Listener {
        void onDateSelected(long dateSelected);

        void onDismissed();
    }

    private final Listener listener;
    private final long date;

    public CalendarTabletDialog() {
        this.listener = null;
        this.date = 0;
    }

    public CalendarTabletDialog(Listener listener, long date) {
        this.listener = listener;
        this.date = date;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            // Recreated by the system: the listener cannot be restored, so close the dialog.
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setView(calendarView(requireContext(), date, dateSelected -> {
                    listener.onDateSelected(dateSelected);
                    dismiss();
                }))
                .setNegativeButton(R.string.REUSABLE_KEY_CANCEL, (dialog, which) -> listener.onDismissed())
                .create();
    }

    /** A calendar showing the date; a picked day goes to the listener as the millis of that day at this time of day. */
    static CalendarView calendarView(Context context, long date, CalendarBottomSheetDialog.CalendarListener listener) {
        CalendarView calendarView = new CalendarView(context);
        calendarView.setDate(date);
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, dayOfMonth);
            listener.onDateSelected(picked.getTimeInMillis());
        });
        return calendarView;
    }
}
