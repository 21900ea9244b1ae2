package app.features.util;

import android.content.Context;

import es.velvitro.digitalbaseltd.R;

/**
 * Checks on what the app's build lets the user do.
 */
public final class ContextChecks {

    private ContextChecks() {
    }

    /** Reporting a problem with a title is turned off by the build's reportIssueDisabled flag. */
    public static boolean isReportDisabled(Context context) {
        return context == null || context.getResources().getBoolean(R.bool.reportIssueDisabled);
    }
}
