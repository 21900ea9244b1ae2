/*
 * Runs the session login against the network and stores the results in AppPreferences. login
 * fetches patron info and configuration in parallel and zips them. It then stores the patron data
 * and language, loads the session and calls onLoginSuccess. The other methods expose the
 * configuration, picture loading and the logged-in check, which reads only the stored flag.
 */
package app.session;

import rx.Observable;
import rx.Single;

import app.session.picture.PicturesRequestCallback;
import app.settings.PatronInfoRepository;

import velvitro.reader.main.model.network.MainNetworkService;
import velvitro.reader.main.model.network.response.ConfigurationResponse;
import velvitro.reader.nubePlayer.model.network.NubeService;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader_kotlin.data.server.patrons.response.PatronsResponse;

public class SessionManager {

    private final MainNetworkService network;
    private final PatronInfoRepository catalog;

    public SessionManager() {
        this.network = new MainNetworkService();
        this.catalog = new PatronInfoRepository();
        new NubeService();
    }

    /**
     * Runs once both patron info and configuration have arrived. The patron info is stored, and
     * the language is saved before waiting for the session.
     */
    private Boolean onLoginCompleted(
      String langCode,
      SessionCallback callback,
      PatronsResponse patronsResponse,
      ConfigurationResponse configurationResponse
    ) {
        AppPreferences.getInstance().savePatronsResponse(patronsResponse);
        AppPreferences.getInstance().saveLanguageCode(langCode);
        waitForSession(callback);
        // The true or false result of the zip is dropped by subscribe(); it only tells the success
        // path from the error path.
        return true;
    }

    public void waitForSession(SessionCallback callback) {
        // Session-load errors are swallowed, so the callback then gets neither onLoginSuccess nor
        // any error signal.
        network.loadSession().subscribe(result -> callback.onLoginSuccess(), throwable -> { });
    }

    public Single<ConfigurationResponse> getSessionObservable() {
        return network.getConfiguration();
    }

    public void loadPictures(PicturesCallback callback) {
        network.getPictures().subscribe(new PicturesRequestCallback(callback));
    }

    /**
     * Reads only the stored logged-in flag; no network call is made.
     */
    public boolean isSessionActive() {
        return AppPreferences.getInstance().isUserLoggedIn();
    }

    public void saveLibraryConfig() {
        AppPreferences.getInstance().saveAppIntroPageConf(
            AppPreferences.getInstance().getConfigurationResponse().getAppIntroPageConf()
        );
    }

    /**
     * Zip waits for both requests. If either fails, onErrorReturn still saves the language and
     * emits false, so the error never reaches subscribe. In that case no patron data is stored and
     * the callback is not called from here.
     */
    public void login(String language, SessionCallback callback) {
        Observable.zip(
                catalog.getPatronInfo(language).toObservable(),
                network.loadConfiguration(language, callback).toObservable(),
                (PatronsResponse patrons, ConfigurationResponse config) -> onLoginCompleted(
                    language,
                    callback,
                    patrons,
                    config
                )
        )
        .onErrorReturn((Throwable e) -> {
            AppPreferences.getInstance().saveLanguageCode(language);
            return false;
        }).subscribe();
    }
}
