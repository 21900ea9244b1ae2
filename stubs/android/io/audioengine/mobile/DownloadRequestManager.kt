// Stand-in for the audiobook SDK's DownloadRequestManager (io.audioengine.mobile, not served by any
// registry): keeps the downloads under way, one per request, and sends their events.
package io.audioengine.mobile

import rx.Observable
import rx.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap

class DownloadRequestManager(private val persistenceEngine: PersistenceEngine) {

    private val events = PublishSubject.create<DownloadEvent>().toSerialized()
    private val downloads = ConcurrentHashMap<String, Download>()

    fun add(download: Download) {
        downloads[download.request!!.id] = download
    }

    /** The download under way for this content, if any. */
    fun running(contentId: String): Download? = downloads.values.firstOrNull { it.request!!.contentId == contentId }

    fun send(event: DownloadEvent) {
        events.onNext(event)
    }

    fun remove(request: DownloadRequest) {
        downloads.remove(request.id)
    }

    fun events(): Observable<DownloadEvent> = events

    fun events(requestId: String): Observable<DownloadEvent> = events.filter { it.id == requestId }

    fun downloadStarted(request: DownloadRequest, chapter: Chapter, chapterPercentage: Int, contentPercentage: Int) {
        send(DownloadEvent(request.id, false, DownloadEvent.CHAPTER_DOWNLOAD_STARTED, null,
                Content(request.contentId), chapter, chapterPercentage, contentPercentage))
    }

    fun downloadPaused(request: DownloadRequest, chapter: Chapter?) {
        remove(request)
        send(DownloadEvent(request.id, false, DownloadEvent.DOWNLOAD_PAUSED, null, Content(request.contentId), chapter))
    }

    fun downloadCancelled(request: DownloadRequest, content: Content) {
        remove(request)
        send(DownloadEvent(request.id, false, DownloadEvent.DOWNLOAD_CANCELLED, null, content, null))
    }

    /** The content is done once no chapter of this download is left undownloaded. */
    fun downloadComplete(download: Download, content: Content, chapter: Chapter, chapterPercentage: Int, contentPercentage: Int) {
        val left = persistenceEngine.getChapters(content.id).toBlocking().first()
                .filter { download.contains(it) && it.downloadStatus != DownloadStatus.DOWNLOADED }
        if (left.isEmpty()) {
            val request = download.request!!
            remove(request)
            send(DownloadEvent(request.id, false, DownloadEvent.CONTENT_DOWNLOAD_COMPLETED, null, content, chapter,
                    chapterPercentage, 100))
        }
    }
}
