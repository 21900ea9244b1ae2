/*
 * Row holder for one device activation. Its setters fill the title and status labels. Its
 * deactivate button passes the activation stored as the row view's tag to the adapter.
 */
package velvitro.reader.deactivateDevice.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.digitalbaseltd.R;

import app.databinding.deactivate.presenter.DeactivateAdapter;

import velvitro.reader.logIn.model.network.response.DeviceActivation;

public class DeactivateViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.labelStatus)
    AppCompatTextView labelStatus;

    @BindView(R.id.titleDevice)
    AppCompatTextView titleDevice;

    public View rootView;
    private DeactivateAdapter listener;

    public DeactivateViewHolder(View v, DeactivateAdapter listener) {
        super(v);
        rootView = v;
        this.listener = listener;
        // Must run before either setter, because the label fields stay null until binding fills
        // them.
        ButterKnife.bind(this, v);
    }

    public void setStatusText(String status) {
        labelStatus.setText(status);
    }

    public void setDeviceTitle(String titleDevice) {
        this.titleDevice.setText(titleDevice);
    }


    @OnClick(R.id.btnDeactivate)
    public void clickDeactivate() {
        // A row without a tag ignores the tap. Any other tag must be a DeviceActivation, or the
        // cast throws.
        if (rootView.getTag() != null) {
            listener.onDeactivate((DeviceActivation)rootView.getTag());
        }
    }

}
