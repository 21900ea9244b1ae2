package app.bookshelf.open

import androidx.appcompat.app.AppCompatActivity
import app.bookshelf.open.link.ExternalLinkLauncher
import app.bookshelf.open.link.NubePlayerLauncher
import app.main.fragments.BaseActivity
import velvitro.reader.domain.bookshelf.DownloadState
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader.quanerel.view.launcher.QuanerelLauncher
import velvitro.reader.media.view.launcher.MediaLauncher
import velvitro.reader.reader.base.view.intent.ReaderIntent
import velvitro.reader.utils.ShareThisAppManager
import velvitro.reader.utils.data.AnalyticsTracker
import velvitro.reader_kotlin.data.toBookRecord

/**
 * Opens LoanRecord instances as appropriate to their parameters.
 */
class LoanRecordOpener(private val activity: AppCompatActivity) {

    /**
     * HTML records are checked first, so they open as an external link even when
     * forceNubePlayer is set. SCORM records always go to the Nube player.
     */
    fun openLoanRecord(loanRecord: LoanRecord, forceNubePlayer: Boolean) {
        // Each opened title counts as a reading towards the recommend-this-app prompt
        ShareThisAppManager.recordEvent(ShareThisAppManager.ShareEvent.READING_EVENT)
        if (loanRecord.isHtml()) {
            AnalyticsTracker.getInstance().trackEvent("EVENT_OPEN_HTML_BOOK")
            openHtmlBook(loanRecord)
        } else if (!forceNubePlayer && !loanRecord.isScorm() && (loanRecord.isEncrypted() || loanRecord.isComicBook() || loanRecord.isFree() || loanRecord.isQuaneRel())) {
            // Order matters: an ebook goes to the reader before its QuaneRel flag is checked.
            // Types not matched below open nothing.
            if (loanRecord.isEbook()) {
                // Anything not fully downloaded is opened as a stream.
                if (loanRecord.state != DownloadState.Downloaded) {
                    AnalyticsTracker.getInstance().trackEvent("EVENT_STREAM_BOOK")
                }
                openReader(loanRecord)
            } else if (loanRecord.isQuaneRel()) {
                openQuanerelReader(loanRecord)
            } else {
                val audio = loanRecord.isAudioOrVideo()
                if (audio) {
                    openMediaPlayer(loanRecord)
                } else if (loanRecord.isComicBook()) {
                    openReaderFallback(loanRecord)
                } else if (loanRecord.isImage()) {
                    ignore(loanRecord)
                }
            }
        } else {

            if (loanRecord.isScorm()) {
                AnalyticsTracker.getInstance().trackEvent("EVENT_OPEN_SCORM")
            }
            openNubePlayer(loanRecord)
        }
    }

    /**
     * Comics use the same reader as ebooks.
     */
    private fun openReaderFallback(loanRecord: LoanRecord) {
        openReader(loanRecord)
    }

    private fun openReader(loanRecord: LoanRecord) {
        // The last argument is true when the file is not downloaded. The path may then be null.
        ReaderIntent(
            activity,
            loanRecord.toBookRecord(),
            loanRecord.downloadState?.pathFile,
            loanRecord.state != DownloadState.Downloaded
        ).launch()
    }

    private fun openQuanerelReader(loanRecord: LoanRecord) {
        AnalyticsTracker.getInstance().trackEvent("READER_OPEN_QUANEREL")
        // Throws ClassCastException if the activity is not a BaseActivity.
        QuanerelLauncher(
            activity as BaseActivity,
            loanRecord.quaneRelInfo?.checkout?.checkoutId
        ).launch()
    }

    private fun openHtmlBook(loanRecord: LoanRecord) {
        val title = loanRecord.title
        // A missing redirect URL becomes an empty string rather than null.
        val openLink = loanRecord.downloadState?.redirectUrl ?: ""
        // The record id is the resource the reading time is posted for.
        val recordId = loanRecord.recordId
        ExternalLinkLauncher(activity, title, openLink, recordId).start()
    }

    private fun ignore(loanRecord: LoanRecord) {
    }

    private fun openMediaPlayer(loanRecord: LoanRecord) {
        // Non-free media is flagged as protected.
        MediaLauncher(
            activity,
            loanRecord.storageKey,
            !loanRecord.isFree(),
            loanRecord.duration
        ).launch()
    }

    private fun openNubePlayer(loanRecord: LoanRecord) {
        val url = loanRecord.downloadState?.nubePlayerUrl ?: ""
        // Empty, so NubePlayerLauncher falls back to the record's own title.
        val title = ""
        NubePlayerLauncher(activity, loanRecord, url, title).start()
    }

}
