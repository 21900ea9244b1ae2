/*
 * Builds one tappable text row per physical copy inside a vertical layout. setEntries and
 * bindItems do the same work, and each call clears the earlier rows first, so binding again
 * replaces the list rather than extending it.
 */
package velvitro.reader.record.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.List;

import velvitro.reader.record.model.network.response.physical.PhysicalEntry;
import velvitro.reader.record.view.PhysicalCallback;

/**
 * Lists a record's physical copies, one row each (location, signature, status); a tapped row goes to the callback.
 */
public class PhysicalFrameView extends LinearLayout {

    public PhysicalFrameView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public PhysicalFrameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setEntries(List<PhysicalEntry> entries, PhysicalCallback callback) {
        bindItems(entries, callback);
    }

    public void bindItems(List<PhysicalEntry> entries, PhysicalCallback callback) {
        // Without this, a second call would append another copy of every row; an empty list leaves
        // the view empty.
        removeAllViews();
        for (PhysicalEntry entry : entries) {
            TextView row = new TextView(getContext());
            row.setText(entry.getLocation() + " · " + entry.getSignature() + " · " + entry.getStatus());
            // Only the entry's id reaches the callback, not the entry itself.
            row.setOnClickListener(v -> callback.onPhysicalEntrySelected(entry.getId()));
            addView(row);
        }
    }
}
