// Stand-in for the audiobook SDK's DownloadEngine (io.audioengine.mobile, not served by any
// registry): runs the submitted download requests (START through Download.kt, which fetches the
// chapter files from the content host; CANCEL; DELETE removes the files) and sends their events.
package io.audioengine.mobile

import android.content.Context
import rx.Observable
import java.io.File

class DownloadEngine internal constructor(private val context: Context, private val service: AudioEngineService,
                                          private val persistenceEngine: PersistenceEngine,
                                          private val storageManager: StorageManager,
                                          private val requestManager: DownloadRequestManager) {

    fun setDownloadRoot(path: String) {
        storageManager.root = File(path)
    }

    fun submit(request: DownloadRequest) {
        when (request.action) {
            DownloadRequest.Action.START -> if (requestManager.running(request.contentId) == null) {
                val download = Download(context, service, persistenceEngine, requestManager, storageManager, request)
                requestManager.add(download)
                download.start()
            }
            DownloadRequest.Action.CANCEL -> requestManager.running(request.contentId)?.cancel()
            DownloadRequest.Action.DELETE -> {
                requestManager.running(request.contentId)?.cancel()
                storageManager.delete(request.contentId)
                persistenceEngine.delete(request.contentId)
                requestManager.send(DownloadEvent(request.id, false, DownloadEvent.CONTENT_DELETED, null,
                        Content(request.contentId), null))
            }
            null -> Unit
        }
    }

    fun events(contentId: String): Observable<DownloadEvent> = requestManager.events().filter { it.content?.id == contentId }

    /** The content's downloaded percentage, 0-100. */
    fun getProgress(contentId: String): Observable<Int> = events(contentId)
            .filter { !it.isError && (it.code == DownloadEvent.DOWNLOAD_PROGRESS || it.code == DownloadEvent.CONTENT_DOWNLOAD_COMPLETED) }
            .map { it.contentPercentage }
}
