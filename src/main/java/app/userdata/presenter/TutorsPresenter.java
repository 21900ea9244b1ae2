/*
 * Connects the tutors view, its list adapter and the tutors API. The adapter calls refreshView
 * after rows are added or removed, and saveTutors forwards the given addresses to the server,
 * reporting the saved list or the error to the view.
 */
package app.userdata.presenter;

import app.userdata.api.TutorsApi;
import app.userdata.api.TutorsCallback;
import app.userdata.presenter.adapter.TutorsAdapter;

import java.util.List;

import velvitro.reader.userData.view.TutorsView;
import velvitro.reader_kotlin.data.server.picture.response.PatronTutorResponse;

public class TutorsPresenter {

    private TutorsAdapter adapter;
    private final TutorsView view;
    private TutorsApi tutorsApi;

    public TutorsPresenter(TutorsView view) {
        this.view = view;
        tutorsApi = new TutorsApi();
    }

    /**
     * The adapter is created on first call and then reused, so its rows, seeded from preferences
     * at construction, survive repeated calls.
     */
    public TutorsAdapter getAdapter() {
        if (adapter == null) {
            adapter = new TutorsAdapter(TutorsPresenter.this);
        }
        return adapter;
    }

    public void refreshView() {
        view.refreshTutors();
    }

    /**
     * Both callbacks arrive on the main thread, because TutorsApi observes there, so the view can
     * be updated directly.
     */
    public void saveTutors (List<String>tutors) {
        tutorsApi.postTutors(tutors, new TutorsCallback() {
            @Override
            public void onTutorsSaved(List<PatronTutorResponse> tutors) {
                view.onTutorsSaved(tutors);
            }

            @Override
            public void onError(String errorMessage) {
                view.onTutorsSaveError(errorMessage);
            }
        });
    }
}
