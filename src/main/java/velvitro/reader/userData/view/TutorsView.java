package velvitro.reader.userData.view;

/**
 * The tutors' e-mails screen as TutorsPresenter drives it.
 */
public interface TutorsView {

    /** Rows were added or removed: the screen updates what depends on them. */
    void refreshTutors();
}
