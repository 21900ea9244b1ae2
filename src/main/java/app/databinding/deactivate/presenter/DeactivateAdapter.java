/*
 * Keeps its own copy of the device list and the RecyclerView adapter that draws it. The screen
 * gets the adapter through getRecyclerAdapter and fills it through setItems. Each row's holder
 * receives this object. onDeactivate sends the change to the server off the main thread, then
 * updates the list and the view back on the main thread.
 */
package app.databinding.deactivate.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import es.velvitro.digitalbaseltd.R;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import velvitro.reader.deactivateDevice.model.network.DeactivateApi;
import velvitro.reader.deactivateDevice.presenter.adapter.model.DeactivateViewHolder;
import velvitro.reader.deactivateDevice.view.DeactivateView;
import velvitro.reader.logIn.model.network.response.DeviceActivation;
import velvitro.reader_kotlin.data.server.devices.RegistrationActiveDevice;

/**
 * The patron's activated devices on the devices screen. Tapping one deactivates it on the
 * activation server (PUT activations/devices/{deviceId} with active false); the row then leaves
 * the list and the screen shows the confirmation.
 */
public class DeactivateAdapter {

    private final DeactivateView view;
    /**
     * This list is recyclerAdapter's only source of rows, and every change to it is followed by a
     * notify call.
     */
    private final List<DeviceActivation> items = new ArrayList<>();

    private final RecyclerView.Adapter<DeactivateViewHolder> recyclerAdapter = new RecyclerView.Adapter<DeactivateViewHolder>() {
        @NonNull
        @Override
        public DeactivateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_list_item_layout, parent, false);
            return new DeactivateViewHolder(row, DeactivateAdapter.this);
        }

        @Override
        public void onBindViewHolder(@NonNull DeactivateViewHolder holder, int position) {
            DeviceActivation device = items.get(position);
            holder.rootView.setTag(device);
            holder.setDeviceTitle(device.getDeviceName());
            // The status text follows the device's active flag, choosing the active or the
            // inactive string.
            holder.setStatusText(holder.rootView.getContext().getString(device.isActive()
                    ? R.string.DEVICES_MANAGEMENT_ACTIVE : R.string.DEVICES_MANAGEMENT_INACTIVE));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };

    public DeactivateAdapter(DeactivateView view) {
        this.view = view;
    }

    public RecyclerView.Adapter<DeactivateViewHolder> getRecyclerAdapter() {
        return recyclerAdapter;
    }

    public void setItems(List<DeviceActivation> devices) {
        items.clear();
        // The devices are copied into this list, so later changes to the caller's list don't reach
        // the rows until setItems is called again.
        items.addAll(devices);
        recyclerAdapter.notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        recyclerAdapter.notifyDataSetChanged();
    }

    public void onDeactivate(DeviceActivation device) {
        view.showLoading();
        RegistrationActiveDevice request = new RegistrationActiveDevice(device.getDeviceName(), device.getId(),
                device.getClientCode(), device.getUserId(), device.getDeviceModel(), false, device.getDeviceId(), null, null);
        // On failure the device keeps its row and the view shows the error's message.
        new DeactivateApi().getDeactivateService().putRegistrationDevice(device.getDeviceId(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The row is looked up again because the list may have changed while the
                    // request ran. A device no longer in it removes nothing, yet the confirmation
                    // still shows.
                    int position = items.indexOf(device);
                    if (position >= 0) {
                        items.remove(position);
                        recyclerAdapter.notifyItemRemoved(position);
                    }
                    view.showConfirmation();
                }, error -> view.showError(error.getLocalizedMessage()));
    }
}
