/*
 * Builds an intent for ExternalLinkActivity when constructed, carrying the title and the URL,
 * which is converted first if AppUtils says it needs it; start() launches it from the given
 * activity.
 */
package app.bookshelf.open.link

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import velvitro.reader.utils.AppUtils
import velvitro.reader_kotlin.uitls.openmanager.view.ExternalLinkActivity

class ExternalLinkLauncher(
    private val activity: AppCompatActivity,
    title: String,
    url: String,
    resourceId: String?
) {

    private val intent = Intent(this.activity, ExternalLinkActivity::class.java).apply {
        putExtra("bundler_title", title)
        putExtra("bundler_url", if (AppUtils.needsUrlConversion(url)) AppUtils.convertUrl(url) else url)
        // A null or empty id adds no resource-id extra at all.
        if (!resourceId.isNullOrEmpty()) {
            putExtra("bundler_resource_id", resourceId)
        }
    }

    fun start() {
        activity.startActivity(this.intent)
    }

}
