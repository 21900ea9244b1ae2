/*
 * Observer for a patron post that discards the returned patron and reports success only when the
 * stream completes, or the error's localized message on failure.
 */
package app.userdata.api.subscribers;

import app.userdata.api.PatronInfoCallback;

import rx.Observer;

import velvitro.reader_kotlin.data.server.patrons.response.PatronsResponse;

public class PatronInfoSubscriber  implements Observer<PatronsResponse> {

    private final PatronInfoCallback callback;

    public PatronInfoSubscriber(PatronInfoCallback callback) {
        this.callback = callback;
    }

    /**
     * The response body is ignored, so nothing is stored on this path.
     */
    @Override
    public void onNext(PatronsResponse patronsResponse) {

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
