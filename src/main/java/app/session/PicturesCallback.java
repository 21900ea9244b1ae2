/*
 * Receives the outcome of a tutor pictures load: the list on success, or a bare error signal.
 */
package app.session;

import java.util.List;

import velvitro.reader_kotlin.data.server.picture.response.PatronTutorResponse;

public interface PicturesCallback {
    void onPicturesLoaded(List<PatronTutorResponse> pictures);
    void onPicturesError();
}
