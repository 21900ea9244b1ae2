/*
 * Adapts an Rx subscriber to PicturesCallback. Each emitted tutor list is saved to preferences and
 * then forwarded, and an error becomes onPicturesError. Completion does nothing.
 */
package app.session.picture;

import java.util.List;

import app.session.PicturesCallback;

import rx.Subscriber;

import velvitro.reader.utils.AppPreferences;
import velvitro.reader_kotlin.data.server.picture.response.PatronTutorResponse;

public class PicturesRequestCallback extends Subscriber<List<PatronTutorResponse>> {

    private PicturesCallback callback;

    public PicturesRequestCallback(PicturesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable t) {
        // Only the error path checks for a missing callback; onNext needs a callback to be set.
        if (callback != null) {
            callback.onPicturesError();
        }
    }

    @Override
    public void onNext(List<PatronTutorResponse> patronsResponse) {
        // The list is stored before the callback sees it, so the callback can rely on the saved
        // tutors.
        AppPreferences.getInstance().savePatronsResponseTutors(patronsResponse);
        callback.onPicturesLoaded(patronsResponse);
    }
}
