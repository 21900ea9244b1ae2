/*
 * Downloads the chapters of one content item for a single DownloadRequest. start() fetches content
 * metadata, stores it, then fetches the playlist, picks the chapters the request covers that are
 * not yet DOWNLOADED, marks each QUEUED and fetches each one on the IO scheduler into a file
 * supplied by StorageManager. Progress arrives through update(), the ProgressListener callback
 * handed to the ProgressResponseBody that getClient() installs. update() computes chapter and
 * content percentages, publishes events and records finished chapters. Failures, pause and cancel
 * are reported as DownloadEvents through DownloadRequestManager. The isPaused, isCancelled and
 * error flags stop later chapters from being processed, and callers observe everything through the
 * event stream that start() returns.
 */
package io.audioengine.mobile

import android.content.ContentValues
import android.content.Context
import android.net.ConnectivityManager

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import java.io.File
import java.io.IOException

import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import okio.BufferedSink
import okio.buffer
import okio.sink

import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers

/**
 * Each call to start() appends to playlist and chapters without clearing them, and the per-chapter
 * fields below are overwritten as each chapter is fetched.
 */
class Download(private val context: Context, private val audioEngineService: AudioEngineService,
               private val persistenceEngine: PersistenceEngine,
               private val downloadRequestManager: DownloadRequestManager, private val storageManager: StorageManager, downloadRequest: DownloadRequest) : ProgressListener {

    /**
     * Assigned once in init from the constructor argument; every method reads the request through
     * this field.
     */
    private val downloadRequest: DownloadRequest

    // The getter always returns the request this download was created with
    var request: DownloadRequest? = null
        get() = downloadRequest

    /**
     * Built from the content id alone; persistence calls and events use this object, and the
     * Content fetched from the API does not replace it.
     */
    private val content = Content(downloadRequest.contentId)

    /**
     * Every chapter of the fetched playlist in API order, each rebuilt with the playlist token;
     * isStartingChapter and inRequest compare against it.
     */
    private var playlist = ArrayList<Chapter>()
    /**
     * Chapters this run will download, meaning those inRequest accepts and alreadyDownloaded
     * rejects, in download order.
     */
    private var chapters = ArrayList<Chapter>()

    /**
     * File for the chapter currently being fetched; update() reads it when a chapter is done to
     * store its URI.
     */
    private var downloadLocation: File? = null

    /**
     * Kept across chapters; getClient() swaps its network interceptor and builds a fresh client
     * for each chapter.
     */
    private val okClientBuilder = OkHttpClient.Builder()
    private var client: OkHttpClient? = null
    /**
     * Held so cancel() and pause() can abort the in-flight request while onNext is blocked in it.
     */
    private var downloadCall: Call? = null
    private var response: Response? = null
    private var sink: BufferedSink? = null
    private var currentChapter: Chapter? = null
    /**
     * Last values computed by update(); onNext passes them to downloadStarted when the next
     * chapter begins.
     */
    private var chapterPercentage: Int = 0
    private var contentPercentage: Int = 0
    /**
     * Set only by pause(); the flag filter in start() then drops remaining chapters, and the error
     * handlers stay silent.
     */
    var isPaused: Boolean = false
        private set
    var isCancelled: Boolean = false
        private set
    var isRunning: Boolean = false
        private set
    /**
     * Set on any failure in start(); together with the pause and cancel flags it stops later
     * chapters from being emitted.
     */
    private var error: Boolean = false
    private val finished = false


    init {
        this.downloadRequest = downloadRequest
    }

    /**
     * Matches by Chapter equality against the selected chapters, so it is false until start() has
     * filled the list.
     */
    operator fun contains(chapter: Chapter?): Boolean {
        return chapters.contains(chapter)
    }

    /**
     * True when the request's content id equals the argument and at least one chapter has been
     * selected; with an empty list it is always false.
     */
    fun contains(contentId: String): Boolean {
        for (chapter in chapters) {
            if (downloadRequest.contentId == contentId) {
                return true
            }
        }
        return false
    }

    /**
     * Blocks on persistence queries, so it runs inside start()'s chain on the IO scheduler. For a
     * DOWNLOADED chapter it reports progress through update() with done false and returns true so
     * the chapter is skipped. Both sizes come from the same stored value, so chapterPercentage is
     * 100 unless that size is 0.
     */
    private fun alreadyDownloaded(chapter: Chapter): Boolean {
        val downloadStatus = persistenceEngine.status(content, chapter).toBlocking().first()
        if (downloadStatus == DownloadStatus.DOWNLOADED) {
            currentChapter = chapter
            val size = persistenceEngine.size(content.id, chapter.part, chapter.chapter)
                    .toBlocking().first()
            val contentLength = persistenceEngine.size(content.id, chapter.part, chapter.chapter)
                    .toBlocking().first()
            update(this, chapter, size, contentLength, false)
            return true
        }
        return false
    }

    /**
     * On HTTP 200 it emits the response's Content. For any other status it sends an error event
     * carrying the requested part and chapter, removes the request from the manager and emits
     * null, which start() turns into an empty stream. Statuses 403, 404 and 401 each get their own
     * code, and any other status gets a shared one.
     */
    fun contentFromApi(request: DownloadRequest): Observable<Content> {
        return audioEngineService.content(request.contentId).map { response ->
            if (response.code() == 200) {
                val content = response.body()!!.content
                return@map content
            } else {
                response.message()
                val event = DownloadEvent(request.id,
                        true, 41000,
                        response.message(), this@Download.content, Chapter(request.contentId, request.part, request.chapter,
                        0, DownloadStatus.NOT_DOWNLOADED, 0,
                        null, null, null))
                if (response.code() == 403) {
                    event.code = 31053
                } else if (response.code() == 404) {
                    event.code = 31012
                } else if (response.code() == 401) {
                    event.code = 31052
                } else {
                    event.code = 31051
                }
                downloadRequestManager.send(event)
                downloadRequestManager.remove(downloadRequest)
            }
            return@map null
        }
    }

    /**
     * Requests the playlist under the request's license id with a fixed second argument. On a
     * non-200 status it reports and removes the request exactly as contentFromApi does, emitting
     * null.
     */
    fun playlistFromApi(request: DownloadRequest): Observable<Playlist> {
        val playlistRequest = PlaylistRequest(request.licenseId, 1024 * 20)
        return audioEngineService.playlist(request.contentId, playlistRequest).map { response ->
            if (response.code() == 200) {
                return@map response.body()
            } else {
                response.message()
                val event = DownloadEvent(request.id,
                        true, null,
                        response.message(), content, Chapter(request.contentId, request.part, request.chapter,
                        0, DownloadStatus.NOT_DOWNLOADED, 0,
                        null, null, null))
                if (response.code() == 403) {
                    event.code = 31053
                } else if (response.code() == 404) {
                    event.code = 31012
                } else if (response.code() == 401) {
                    event.code = 31052
                } else {
                    event.code = 31051
                }
                downloadRequestManager.send(event)
                downloadRequestManager.remove(downloadRequest)
            }
            return@map null
        }
    }

    /**
     * Sets every chapter of this content still marked DOWNLOADING or QUEUED back to
     * NOT_DOWNLOADED, so an aborted run leaves no chapter pending. take(1) reads only the first
     * emission of getChapters, and any error is ignored.
     */
    private fun dequeueChapters() {
        persistenceEngine.getChapters(content.id)
                .take(1)
                .flatMap { chapters -> Observable.from(chapters) }
                .filter { chapter ->
                    (chapter.downloadStatus == DownloadStatus.DOWNLOADING
                            || chapter.downloadStatus == DownloadStatus.QUEUED)
                }
                .toList()
                .subscribe(object : Subscriber<List<Chapter>>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onNext(chapters: List<Chapter>) {
                        val dequeueCV = ContentValues()
                        dequeueCV.put("downloadStatus", DownloadStatus.NOT_DOWNLOADED.name)
                        persistenceEngine.update(content, chapters, dequeueCV)
                    }
                })

    }

    /**
     * With part and chapter both -1 the first playlist entry is the start, and an empty playlist
     * then throws on playlist[0]. Otherwise the start is the chapter whose part and chapter
     * numbers both match, so a request for part 2, chapter 3 matches only that entry.
     */
    private fun isStartingChapter(chapter: Chapter): Boolean {
        if (downloadRequest.part == -1 && downloadRequest.chapter == -1) {
            return chapter == playlist[0]
        } else if (chapter.part == downloadRequest.part && chapter.chapter == downloadRequest.chapter) {
            return true
        }
        return false
    }

    /**
     * SINGLE covers only the starting chapter. For TO_END the playlist is walked in order, and a
     * chapter counts if it is the start or appears after it; with the start at index 2, indices 2
     * onward are in and 0 and 1 are out. For TO_END_WRAP, the first playlist entry that is not the
     * start returns true whatever chapter is asked about.
     */
    private fun inRequest(chapter: Chapter): Boolean {
        if (downloadRequest.type == DownloadRequest.Type.SINGLE) {
            return isStartingChapter(chapter)
        }
        var startingChapterFound = false

        val s = "Checking if " + chapter + " is in request... Playlist has " + playlist.size + " chapters."

        for (c in playlist) {
            if (isStartingChapter(c)) {
                startingChapterFound = true
                if (c == chapter) {
                    return true
                }
            } else if (downloadRequest.type == DownloadRequest.Type.TO_END && startingChapterFound && c == chapter) {
                return true
            } else if (downloadRequest.type == DownloadRequest.Type.TO_END_WRAP) {
                return true
            }
        }
        return false
    }

    /**
     * With restrictToWifi set, downloading is allowed only while the Wi-Fi network reports
     * connected; without it, downloading is always allowed.
     */
    private fun downloadAllowed(): Boolean {
        if (downloadRequest.restrictToWifi) {
            return wifiConnected()
        }
        return true
    }

    private fun wifiConnected(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        return wifi.isConnected
    }

    /**
     * start() calls this for each emitted chapter before onNext fetches it, and dequeueChapters
     * later undoes it on failure.
     */
    private fun queueChapter(chapter: Chapter) {
        val queueCV = ContentValues()
        queueCV.put("downloadStatus", DownloadStatus.QUEUED.name)
        persistenceEngine.update(content.id, chapter, queueCV)
    }

    /**
     * Clearing first replaces the previous chapter's interceptor, so only one progress wrapper is
     * installed. Each response body is then wrapped in a ProgressResponseBody bound to this
     * Download and this chapter.
     */
    private fun getClient(chapter: Chapter): OkHttpClient {
        okClientBuilder.networkInterceptors().clear()
        okClientBuilder.networkInterceptors().add(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val originalResponse = chain.proceed(chain.request())
                val builder = originalResponse.newBuilder()
                builder.body(ProgressResponseBody(originalResponse.body!!, this@Download, this@Download, chapter))
                return builder.build()
            }
        })
        return okClientBuilder.build()
    }

    /**
     * Streams the whole body into the file through a buffered sink. The finally block closes both
     * sink and response even when writing fails, and the IOException propagates to onNext's
     * handler.
     */
    @Throws(IOException::class)
    private fun writeResponseToFile(response: Response, downloadFile: File) {
        sink = downloadFile.sink().buffer()

        try {
            sink!!.writeAll(response.body!!.source())
        } finally {
            sink!!.close()
            response.close()
        }
    }

    /**
     * Builds the whole pipeline and subscribes to it at once, then returns the manager's event
     * stream for this request id. Results reach callers only as events. Content is stored with
     * persistenceEngine.put before the playlist is requested, and a null from either API call ends
     * the chain with no chapters.
     */
    fun start(): Observable<DownloadEvent> {
        isRunning = true
        contentFromApi(downloadRequest).flatMap {
            if (it == null) {
                Observable.empty<Playlist>()
            } else {
                persistenceEngine.put(it)
                playlistFromApi(downloadRequest)
            }
        }
                .subscribeOn(Schedulers.io())
                .flatMap {
            if (it == null) {
                return@flatMap Observable.empty<Chapter>()
            }
            if (it != null) {
                // The playlist token is copied into every chapter so update() can persist it with
                // the finished chapter.
                val playlistChapters = it.chapters
                if (playlistChapters != null) {
                    for (chapter in playlistChapters) {
                        playlist.add(Chapter(downloadRequest.contentId, chapter.part,
                                chapter.chapter, chapter.duration, chapter.downloadStatus,
                                chapter.size,chapter.key, chapter.url, it.token))
                    }
                }
            }
            val s : String = "Set playlist. Has " + playlist.size + " chapters"

            val chapterList = ArrayList<Chapter>()
            if (downloadRequest.type == DownloadRequest.Type.TO_END_WRAP) {
                // Chapters from the starting one onwards go to the front, earlier ones follow
                var index = 0
                for (chapter in it!!.chapters) {
                    if (chapter.part == downloadRequest.part && chapter.chapter == downloadRequest.chapter) {
                        index = 0
                    }
                    val appendix = Chapter(downloadRequest.contentId, chapter.part,
                            chapter.chapter, chapter.duration, chapter.downloadStatus,
                            chapter.size,chapter.key, chapter.url, it.token)
                    // Trace for chapters A, B, C, D starting at C: A and B give [A, B], C resets
                    // the index and goes to 0 giving [C, A, B], then D goes to 1 giving [C, D, A,
                    // B].
                    chapterList.add(index, appendix)
                    index++
                }
            } else {
                // Types other than TO_END_WRAP keep playlist order.
                for (chapter in it!!.chapters) {
                    val appendix = Chapter(downloadRequest.contentId, chapter.part,
                            chapter.chapter, chapter.duration, chapter.downloadStatus,
                            chapter.size,chapter.key, chapter.url, it.token)
                    chapterList.add(appendix)
                }
            }
            val s2 = "Created array of " + chapterList.size + " chapters. Filtering next..."
            // inRequest is checked first, so alreadyDownloaded, which also reports progress, runs
            // only for chapters the request covers.
            for (chapter in chapterList) {
                if (inRequest(chapter) && !alreadyDownloaded(chapter)) {
                    val s3 = "Adding " + chapter
                    chapters.add(chapter)
                } else {
                    val s4 = "Skipping " + chapter
                }
            }
            // Chapters are emitted one at a time and the subscriber downloads each synchronously
            // in onNext. The flag filter that follows is therefore evaluated again before each
            // chapter, and a pause, cancel or error stops the rest.
            Observable.from(chapters)
        }
                .filter { !isPaused && !isCancelled && !error }
                .doOnNext { chapter -> queueChapter(chapter) }
                .subscribe(object : Subscriber<Chapter>() {

                    override fun onCompleted() {

                    }

                    // Handles errors from the API and persistence stages, and a pause or cancel
                    // suppresses the event. Otherwise it reports currentChapter, which is still
                    // null if no chapter was reached, then removes the request and resets stored
                    // statuses for the content.
                    override fun onError(throwable: Throwable) {
                        if (!isPaused && !isCancelled) {
                            error = true
                            val event = DownloadEvent(downloadRequest.id, true,
                                    41021, throwable.message,
                                    content, currentChapter)
                            downloadRequestManager.send(event)
                            downloadRequestManager.remove(downloadRequest)
                            persistenceEngine.resetDownloadStatus(Content(downloadRequest.contentId))
                        }
                    }

                    override fun onNext(chapter: Chapter) {
                        if (downloadAllowed()) {

                            // Recorded before the request, so pause() and the error events name
                            // the chapter in progress.
                            currentChapter = chapter

                            val request = Request.Builder()
                            request.url(chapter.url)
                            val okRequest = request.build()

                            // A fresh client per chapter binds the progress interceptor to this
                            // chapter.
                            client = getClient(chapter)

                            downloadRequestManager.downloadStarted(downloadRequest, chapter,
                                    chapterPercentage, contentPercentage)
                            try {
                                downloadLocation = storageManager.getChapterFile(
                                        downloadRequest.contentId, chapter)
                                downloadCall = client!!.newCall(okRequest)
                                // Runs synchronously on the IO thread; cancelling downloadCall
                                // from cancel() or pause() makes OkHttp throw an IOException here.
                                response = FirebasePerfOkHttpClient.execute(downloadCall!!)
                                if (response!!.isSuccessful) {
                                    writeResponseToFile(response!!, downloadLocation!!)
                                } else {
                                    // string() reads the error body fully and closes it before the
                                    // event is sent.
                                    response!!.body!!.string()
                                    val event = DownloadEvent(downloadRequest.id,
                                            true, 41021,
                                            response!!.message, content, chapter)
                                    downloadRequestManager.send(event)
                                    persistenceEngine.resetDownloadStatus(Content(downloadRequest.contentId))
                                    // Setting error makes the flag filter drop the remaining
                                    // chapters.
                                    error = true
                                }
                            } catch (e: IOException) {
                                // Pause and cancel also end the call with an IOException, and this
                                // check keeps those from being reported. Queued chapters are
                                // dequeued in every case.
                                if (!isPaused && !isCancelled) {
                                    val event = DownloadEvent(downloadRequest.id,
                                            true, 41000,
                                            e.message, content, chapter)
                                    // The code is chosen by matching message text: running out of
                                    // space gets its own code, the three connection failures share
                                    // one, and anything else gets the generic code.
                                    if (e.message.orEmpty().contains("No space left on device")) {
                                        event.code = 41005
                                    } else if (e.message.orEmpty().contains("Connection timed out")) {
                                        event.code = 31050
                                    } else if (e.message.orEmpty().contains("Unable to resolve host")) {
                                        event.code = 31050
                                    } else if (e.message.orEmpty().contains("I/O error during system call, Software caused connection abort")) {
                                        event.code = 31050
                                    } else {
                                        event.code = 41021
                                    }
                                    downloadRequestManager.send(event)
                                    persistenceEngine.resetDownloadStatus(Content(downloadRequest.contentId))
                                    error = true
                                }
                                dequeueChapters()
                            }
                        } else {
                            // Without the required Wi-Fi the run stops: an error event for this
                            // chapter, stored statuses reset and queued chapters dequeued.
                            val event = (DownloadEvent(downloadRequest.id,
                                    true, 31055,
                                    "Wifi downloads only. Check wifi connection.", content, chapter))
                            downloadRequestManager.send(event)
                            persistenceEngine.resetDownloadStatus(Content(downloadRequest.contentId))
                            error = true
                            dequeueChapters()
                        }
                    }
                })
        return downloadRequestManager.events(downloadRequest.id)
    }

    /**
     * The flag is set before the call is cancelled, so the IOException handler and onError already
     * see it and stay silent.
     */
    fun cancel() {
        isCancelled = true
        downloadCall?.cancel()
        downloadRequestManager.downloadCancelled(downloadRequest, content)
    }

    /**
     * Uses the same ordering as cancel(), and reports the chapter that was in progress.
     */
    fun pause() {
        isPaused = true
        downloadCall?.cancel()
        downloadRequestManager.downloadPaused(downloadRequest, currentChapter)
    }

    /**
     * chapterPercentage multiplies by 100 before dividing so small ratios are not lost, and a zero
     * length gives 0 instead of dividing by zero; 50 of 200 bytes gives 5000 / 200 = 25.
     * contentPercentage is the stored downloaded percentage plus chapterPercentage times the
     * chapter's stored share of the total, truncated by toInt. Each call blocks on two persistence
     * reads.
     */
    override fun update(download: Download, chapter: Chapter, bytesRead: Long, contentLength: Long, done: Boolean) {
        chapterPercentage = if (contentLength == 0L) 0 else (100 * bytesRead / contentLength).toInt()

        val previousPercentage = persistenceEngine.getDownloadedPercentage(content.id).toBlocking().first().toInt()
        val currentChapterPercentage = persistenceEngine.getPercentageOfTotalSize(content.id, chapter.part, chapter.chapter).toBlocking().first()
        val ammendedChapterPercentage = chapterPercentage * currentChapterPercentage
        contentPercentage = previousPercentage + ammendedChapterPercentage.toInt()
        val event = DownloadEvent(request?.id, false, 42000, null, content, chapter, chapterPercentage, contentPercentage)
        downloadRequestManager.send(event)

        if (done) {
            val storeCV = ContentValues()
            storeCV.put("path", downloadLocation!!.toURI().toString())
            storeCV.put("key", chapter.key)
            storeCV.put("playlistToken", chapter.playlistToken)
            storeCV.put("downloadStatus", DownloadStatus.DOWNLOADED.toString())
            persistenceEngine.update(downloadRequest.contentId, chapter, storeCV)
            downloadRequestManager.downloadComplete(download, content,
                    chapter.toBuilder().downloadStatus(DownloadStatus.DOWNLOADED)
                            .url(downloadLocation!!.toURI().toString()
                                    .replace("file:/", "file:///")).build(), chapterPercentage, contentPercentage)
        }
    }
}
