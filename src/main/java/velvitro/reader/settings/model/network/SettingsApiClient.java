package velvitro.reader.settings.model.network;

import velvitro.reader.utils.network.RetrofitClient;
import velvitro.reader_kotlin.data.server.patrons.PatronsService;

/**
 * The patron profile and settings calls of the legacy screens (RxJava 1), on the library host.
 */
public class SettingsApiClient {

    public PatronsService getService() {
        return RetrofitClient.getInstance().getRetrofit().create(PatronsService.class);
    }
}
