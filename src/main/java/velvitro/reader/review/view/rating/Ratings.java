package velvitro.reader.review.view.rating;

import android.app.Activity;

import app.domain.legacy.data.record.Record;
import velvitro.reader.main.view.MainNavigator;
import velvitro.reader.record.model.network.RegisterView;

/**
 * The step after the user agrees to rate a returned title: the title's card, where its rating and
 * reviews are shown and added, opened on the main screen that hosts the bookshelf.
 */
public class Ratings {

    private final Activity activity;
    private final Record record;

    public Ratings(Activity activity, Record record) {
        this.activity = activity;
        this.record = record;
    }

    public void showInfo() {
        ((MainNavigator) activity).openRecord(record.getId(), RegisterView.USER_SCREENS);
    }
}
