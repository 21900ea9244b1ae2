package velvitro.reader.userData.view;

import java.util.List;

import velvitro.reader_kotlin.data.server.picture.response.PatronTutorResponse;

/**
 * The tutors' e-mails screen as TutorsPresenter drives it.
 */
public interface TutorsView {

    /** Rows were added or removed: the screen updates what depends on them. */
    void refreshTutors();

    /** The tutors the library keeps after a save. */
    void onTutorsSaved(List<PatronTutorResponse> tutors);

    void onTutorsSaveError(String errorMessage);
}
