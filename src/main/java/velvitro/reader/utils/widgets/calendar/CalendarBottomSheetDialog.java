package velvitro.reader.utils.widgets.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A month calendar in a bottom sheet, opened on the given date; picking a day hands it to the listener and
 * closes the sheet.
 */
public class CalendarBottomSheetDialog extends BottomSheetDialogFragment {

    public interface CalendarListener {
        void onDateSelected(long dateSelected);
    }

    private final CalendarListener listener;
    private final long date;

    public CalendarBottomSheetDialog() {
        this.listener = null;
        this.date = 0;
    }

    public CalendarBottomSheetDialog(CalendarListener listener, long date) {
        this.listener = listener;
        this.date = date;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            // Recreated by the system: the listener cannot be restored, so close the sheet.
            dismiss();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return CalendarTabletDialog.calendarView(requireContext(), date, dateSelected -> {
            listener.onDateSelected(dateSelected);
            dismiss();
        });
    }
}
