/*
 * Builds a Retrofit DeactivateService against the activation base URL, which is read from string
 * resources through the application context on every call.
 */
package velvitro.reader.deactivateDevice.model.network;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.network.RetrofitClient;

public class DeactivateApi {

    final RetrofitClient retrofit = RetrofitClient.getInstance();

    public DeactivateService getDeactivateService() {
        return retrofit.withBaseUrl(App.getAppContext().getString(R.string.LIBRARY_ACTIVATION_URL)).create(DeactivateService.class);
    }
}
