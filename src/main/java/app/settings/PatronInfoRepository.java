/*
 * Reads and writes patron settings on the server for the stored user id. getPatronInfo returns the
 * response cached in preferences when its locale matches the requested language, ignoring case;
 * otherwise it posts the locale to fetch a fresh response. syncSettings pushes the locally stored
 * settings only while the pending flag is set. It passes the reply to a PatronInfoSubscriber,
 * which stores it and then clears or keeps that flag.
 */
package app.settings;

import app.settings.callback.PatronInfoSubscriber;

import com.google.gson.JsonObject;

import rx.Single;

import velvitro.reader.settings.model.network.SettingsApiClient;
import velvitro.reader_kotlin.data.server.patrons.response.PatronsResponse;
import velvitro.reader.utils.AppPreferences;

public class PatronInfoRepository {

    private SettingsApiClient service = new SettingsApiClient();

    public Single<PatronsResponse> getPatronInfo(String currentLanguage) {
        // Example: a cached locale "EN" with a request for "en" returns the cached response at
        // once with no network call. A null cache or a null cached locale always goes to the
        // server.
        if (AppPreferences.getInstance().getPatronsResponse() != null &&
                AppPreferences.getInstance().getPatronsResponse().getLocale() != null &&
                AppPreferences.getInstance().getPatronsResponse().getLocale().equalsIgnoreCase(currentLanguage))
            return Single.just(AppPreferences.getInstance().getPatronsResponse());
        JsonObject jobject = new JsonObject();
        jobject.addProperty("locale", currentLanguage);
        return service.getService().postPatronsInfoJsonObject(AppPreferences.getInstance().getUserId(), jobject);
    }

    public void syncSettings() {
        if (AppPreferences.getInstance().isSettingPending()) {
            JsonObject jobject = new JsonObject();
            jobject.addProperty("showRecommendations", AppPreferences.getInstance().isShowRecommendations());
            jobject.addProperty("autoAcceptHolds", AppPreferences.getInstance().isAutoAcceptHolds());
            jobject.addProperty("locale", AppPreferences.getInstance().getPendingLanguage());
            // Nothing here observes the result. The subscriber has no listener, so success clears
            // the pending flag and failure sets it again, leaving the push for a later call.
            service.getService().postPatronsInfoJsonObject(AppPreferences.getInstance().getUserId(), jobject)
                    .subscribe(new PatronInfoSubscriber(null));
        }
    }

}
