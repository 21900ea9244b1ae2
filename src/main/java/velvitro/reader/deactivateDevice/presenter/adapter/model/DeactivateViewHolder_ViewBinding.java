/*
 * Assigns a DeactivateViewHolder's two labels from the row view. It also routes taps on the
 * deactivate button to clickDeactivate through a listener that filters out rapid repeat clicks.
 */
package velvitro.reader.deactivateDevice.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.digitalbaseltd.R;

public class DeactivateViewHolder_ViewBinding implements Unbinder {

    public DeactivateViewHolder_ViewBinding(final DeactivateViewHolder holder, View view) {
        holder.titleDevice = Utils.findRequiredViewAsType(view, R.id.titleDevice, "field 'titleDevice'", AppCompatTextView.class);
        holder.labelStatus = Utils.findRequiredViewAsType(view, R.id.labelStatus, "field 'labelStatus'", AppCompatTextView.class);
        // The button is not kept in a field; only its listener, which captures the final holder,
        // points back to the holder.
        Utils.findRequiredView(view, R.id.btnDeactivate, "method 'clickDeactivate'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                holder.clickDeactivate();
            }
        });
    }

    @Override
    public void unbind() {}
}
