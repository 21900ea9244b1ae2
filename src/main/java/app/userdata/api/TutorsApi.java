/*
 * Posts the list of tutor strings for the user id stored in preferences and routes the reply,
 * observed on the Android main thread, through TutorsSubscriber to a TutorsCallback.
 */
package app.userdata.api;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import app.userdata.api.subscribers.TutorsSubscriber;

import velvitro.reader.settings.model.network.SettingsApiClient;
import velvitro.reader.utils.AppPreferences;

public class TutorsApi {

    private SettingsApiClient api;

    public TutorsApi() {
        api = new SettingsApiClient();
    }

    public void postTutors(List<String> tutors, TutorsCallback callback) {
        api.getService().postPatronsTutors(AppPreferences.getInstance().getUserId(), tutors)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TutorsSubscriber(callback));
    }
}
