/*
 * Builds an intent for NubePlayerActivity when constructed, and start() launches it. The URL is
 * always added, while the title and mode extras come from the explicit title if there is one, or
 * else from the loan record.
 */
package app.bookshelf.open.link

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.bookshelf.open.nube.NubeMode
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader_kotlin.uitls.openmanager.view.nubeplayer.NubePlayerActivity

class NubePlayerLauncher(
    private val activity: AppCompatActivity,
    loanRecord: LoanRecord?,
    url: String,
    title: String?
) {

    private val intent = Intent(this.activity, NubePlayerActivity::class.java).apply {
        putExtra("bundle_nubereader_url", url)
        // A non-empty explicit title wins and always selects NUBEPLAYER mode, even for a SCORM
        // record.
        if (!title.isNullOrEmpty()) {
            putExtra("bundle_nubereader_title", title)
            putExtra("bundle_nubereader_type", NubeMode.NUBEPLAYER)
        } else if (loanRecord != null && loanRecord.title.isNotEmpty()) {
            putExtra("bundle_nubereader_title", loanRecord.title)
            putExtra(
                "bundle_nubereader_type",
                if (loanRecord.isScorm()) NubeMode.NUBECOURSE else NubeMode.NUBEPLAYER
            )
        } else {
            // No title extra is added here, but the mode still depends on whether the record is
            // SCORM.
            putExtra(
                "bundle_nubereader_type",
                if (loanRecord!!.isScorm()) NubeMode.NUBECOURSE else NubeMode.NUBEPLAYER
            )
        }
    }

    fun start() {
        activity.startActivity(this.intent)
    }

}
