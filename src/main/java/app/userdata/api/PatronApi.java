/*
 * Sends the patron for the user id stored in preferences to the settings service and delivers the
 * outcome, observed on the Android main thread, to a callback. The two send methods post the same
 * request and differ only in the subscriber. PatronInfoSubscriber ignores the returned patron,
 * while PatronSaveSubscriber stores it in preferences before reporting success.
 */
package app.userdata.api;

import rx.android.schedulers.AndroidSchedulers;

import app.userdata.api.subscribers.PatronInfoSubscriber;
import app.userdata.api.subscribers.PatronSaveSubscriber;

import velvitro.reader.settings.model.network.SettingsApiClient;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader_kotlin.data.server.patrons.response.PatronsResponse;

public class PatronApi {

    private SettingsApiClient api;

    public PatronApi() {
        api = new SettingsApiClient();
    }

    public void postPatronInfo(PatronsResponse patron, PatronInfoCallback callback) {
        api.getService().postPatronsInfo(AppPreferences.getInstance().getUserId(), patron)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PatronInfoSubscriber(callback));
    }

    /**
     * Read from the cached configuration response at each call rather than kept in a field.
     */
    public int getLibraryId () {
         return AppPreferences.getInstance().getConfigurationResponse().getLibraryId();
    }

    /**
     * Unlike postPatronInfo, the reply goes through PatronSaveSubscriber, which saves the returned
     * patron to preferences.
     */
    public void savePatronInfo(PatronsResponse patron, PatronSaveCallback callback) {
        api.getService().postPatronsInfo(AppPreferences.getInstance().getUserId(), patron)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PatronSaveSubscriber(callback));
    }
}
