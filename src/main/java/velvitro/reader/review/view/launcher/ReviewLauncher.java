package velvitro.reader.review.view.launcher;

import android.app.Activity;

import app.common.record.model.entity.Record;
import velvitro.reader.main.view.links.UrlOpener;

/**
 * Opens the record's page in the library's catalogue, where the patron rates and reviews it.
 */
public class ReviewLauncher {

    private final Activity activity;
    private final Record record;

    public ReviewLauncher(Activity activity, Record record) {
        this.activity = activity;
        this.record = record;
    }

    public void launch() {
        if (record != null && record.getUrl() != null) {
            new UrlOpener(record.getUrl()).open();
        }
    }
}
