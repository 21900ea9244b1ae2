/*
 * Builds an explicit intent to the record detail screen carrying a cover string and a record, then
 * opens it for a result. prepare must run before startForResult, because both lateinit fields are
 * set only there; calling startForResult first throws UninitializedPropertyAccessException.
 */
package app.belbevan

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.feature.screens.home.adapter.model.CatalogRecord
import es.velvitro.digitalbaseltd.R
import velvitro.reader.main.view.codes.RequestCodes
import velvitro.reader_kotlin.ui.records.view.RecordBelbeVanActivity

class RecordBelbeVanLauncher {

    private lateinit var mIntent: Intent
    private lateinit var mcontext: Activity

    fun startForResult() {
        mcontext.startActivityForResult(mIntent, RequestCodes.REQUEST_RECORD_DETAIL)
        // Called right after the start call so the slide animation applies to the activity just
        // launched.
        mcontext.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_top)
    }

    fun prepare(activity: FragmentActivity, cover: String, record: CatalogRecord) {
        this.mcontext = activity
        val intent = Intent(activity, RecordBelbeVanActivity::class.java)
        intent.putExtra("ARG_RECORD_COVER", cover)
        intent.putExtra("ARG_RECORD", record)
        // If RecordBelbeVanActivity is already in the task, it is brought to the front instead of
        // a new instance being created.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        this.mIntent = intent
    }
}
