/*
 * Receives the saved tutor list after success, or an error message on failure.
 */
package app.userdata.api;

import java.util.List;

import velvitro.reader_kotlin.data.server.picture.response.PatronTutorResponse;

public interface TutorsCallback {
    void onTutorsSaved (List<PatronTutorResponse> tutors);
    void onError(String errorMessage);
}
