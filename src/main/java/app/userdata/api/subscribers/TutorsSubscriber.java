/*
 * Observer for the tutors post that saves the returned list in preferences. On completion, it
 * hands the callback the list read back from preferences rather than the instance it received.
 */
package app.userdata.api.subscribers;

import java.util.Arrays;
import java.util.List;

import app.userdata.api.TutorsCallback;

import rx.Observer;

import velvitro.reader.utils.AppPreferences;
import velvitro.reader_kotlin.data.server.picture.response.PatronTutorResponse;

public class TutorsSubscriber  implements Observer<List<PatronTutorResponse>> {

    private final TutorsCallback callback;

    public TutorsSubscriber(TutorsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNext(List<PatronTutorResponse> patronsResponse) {
        // Must run before onCompleted, because onCompleted reads the tutors back from preferences.
        AppPreferences.getInstance().savePatronsResponseTutors(patronsResponse);
    }

    @Override
    public void onCompleted() {
        // The stored tutors come back as an array, so Arrays.asList wraps them as a fixed-size
        // list for the callback.
        callback.onTutorsSaved(Arrays.asList(AppPreferences.getInstance().getPatronsResponseTutors()));
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(e.getLocalizedMessage());
    }
}
