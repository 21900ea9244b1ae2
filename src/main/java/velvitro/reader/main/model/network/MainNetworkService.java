package velvitro.reader.main.model.network;

import java.util.List;

import app.session.SessionCallback;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import velvitro.reader.main.model.network.response.ConfigurationResponse;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.network.RetrofitClient;
import velvitro.reader_kotlin.data.server.picture.response.PatronTutorResponse;

/**
 * The main screen's session start: the library's configuration (stored, then the settings check runs), the stored
 * session and the tutors' pictures. Answers arrive on the main thread.
 */
public class MainNetworkService {

    private final MainService service = RetrofitClient.getInstance().getRetrofit().create(MainService.class);

    /** Yields whether a user session is stored, once it has been read. */
    public Single<Boolean> loadSession() {
        return Single.fromCallable(() -> AppPreferences.getInstance().isUserLoggedIn())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The configuration in the stored language. */
    public Single<ConfigurationResponse> getConfiguration() {
        return service.getConfiguration(AppPreferences.getInstance().getLanguageCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The configuration in the given language, stored; then the callback checks the settings it brings. */
    public Single<ConfigurationResponse> loadConfiguration(String language, SessionCallback callback) {
        return service.getConfiguration(language)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(configuration -> AppPreferences.getInstance().saveConfigurationResponse(configuration))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(configuration -> callback.onSettingsCheck());
    }

    /** The pictures (e-mails) of the patron's tutors. */
    public Single<List<PatronTutorResponse>> getPictures() {
        return service.getTutors(AppPreferences.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
