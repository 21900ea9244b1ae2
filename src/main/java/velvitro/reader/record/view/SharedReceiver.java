package velvitro.reader.record.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import velvitro.reader.utils.data.AnalyticsTracker;

/**
 * Told by the share chooser which app a record was shared with.
 */
public class SharedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AnalyticsTracker.getInstance().trackEvent("EVENT_SHARE_TITLE");
    }
}
