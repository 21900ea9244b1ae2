package velvitro.reader.utils.tracker;

import app.main.fragments.BaseActivity;

/**
 * Told which screen is in front each time it changes.
 */
public interface ActivityTracker {

    void onActivityChanged(BaseActivity activity);
}
