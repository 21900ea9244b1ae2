/*
 * Builds an intent to the report-issue screen carrying a record id, and starts it with a
 * slide-from-right transition. The companion exposes the extra key so the receiving screen can
 * read the id under the same string.
 */
package app.reportissue

import android.app.Activity
import android.content.Intent
import es.velvitro.digitalbaseltd.R
import velvitro.reader_kotlin.ui.recordcard.view.ReportIssueActivity

class ReportIssueLauncher(context: Activity, recordID: String) {

    private val intent: Intent = Intent(context, ReportIssueActivity::class.java)
    private val activity: Activity = context

    init {
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        intent.putExtra(recordIdKey, recordID)
    }

    fun start() {
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    companion object {
        private const val recordIdKey = "KEY_RECORDID"

        fun getRecordIdKey(): String {
            return recordIdKey
        }
    }
}
