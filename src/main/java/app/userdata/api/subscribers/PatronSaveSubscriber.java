/*
 * Observer for a patron post that stores each returned patron in preferences and signals success
 * on completion. The callback therefore runs after preferences already hold the new patron.
 */
package app.userdata.api.subscribers;

import app.userdata.api.PatronSaveCallback;

import rx.Observer;

import velvitro.reader.utils.AppPreferences;
import velvitro.reader_kotlin.data.server.patrons.response.PatronsResponse;

public class PatronSaveSubscriber implements Observer<PatronsResponse> {

    private final PatronSaveCallback callback;

    public PatronSaveSubscriber(PatronSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNext(PatronsResponse patronsResponse) {
        // Runs before onCompleted, so code reacting to onSuccess can read the server's patron from
        // preferences.
        AppPreferences.getInstance().savePatronsResponse(patronsResponse);
    }

    @Override
    public void onCompleted() {
        callback.onSuccess();
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(e.getLocalizedMessage());
    }
}
