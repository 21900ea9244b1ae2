package app.core.offline.model;

import android.os.Build;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import velvitro.reader.deactivateDevice.model.network.DeactivateApi;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader_kotlin.data.server.devices.RegistrationActiveDevice;

/**
 * Registers this device for the patron with the activation server (POST activations), under the device token the
 * library's configuration gives; the loans kept on the device stay usable offline on a registered device.
 */
public class OfflineManager {

    private String deviceToken = "";

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken == null ? "" : deviceToken;
    }

    public void register(OfflineCallback callback) {
        RegistrationActiveDevice device = new RegistrationActiveDevice(Build.DEVICE, "",
                AppPreferences.getInstance().getLibraryId(), AppPreferences.getInstance().getUserId(),
                Build.MODEL, true, deviceToken, null, null);
        new DeactivateApi().getDeactivateService().postRegistrationDevice(device)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(registered -> callback.onSuccess(),
                        error -> callback.onError(error.getLocalizedMessage()));
    }
}
