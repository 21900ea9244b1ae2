package velvitro.reader_kotlin.service

import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.DownloadEvent
import io.audioengine.mobile.DownloadRequest
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import velvitro.reader.domain.bookshelf.DownloadStatus
import velvitro.reader.domain.bookshelf.ShelfState
import velvitro.reader.utils.AppUtils
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rx.Subscription
import shared.data.local.network.CookieStore
import velvitro.reader.utils.ShareThisAppManager
import velvitro.reader.domain.bookshelf.DownloadState as FileState

/**
 * Downloads the loans' files: at most MAX_PARALLEL transfers at a time, the rest wait in downloadQueue; every change
 * of a transfer goes out through observeDownloadState(). Audiobooks of the audiobook service are fetched by its
 * engine (startStream).
 */
class DownloadRecordService(
    private val downloadService: DownloadService,
    private val cookieStore: CookieStore
) {
    private val downloadState = MutableSharedFlow<DownloadState>(extraBufferCapacity = 256)

    /** Records waiting for a free transfer slot. */
    val downloadQueue: Queue<DownloadRecord> = ConcurrentLinkedQueue()

    /** Started when a transfer ends: begins the next queued record. */
    var queueListener: (() -> Unit)? = { QueueDrainCoroutine(this).run() }

    var activeDownloads: Int = 0

    /** Bytes written so far per file. */
    val downloadedBytes: MutableMap<File, Long> = ConcurrentHashMap()

    // Transfers are keyed by their file: each part of a loan in parts is a transfer of its own.
    private val running = ConcurrentHashMap<File, DownloadRecord>()
    private val resumeFrom = ConcurrentHashMap<File, Long>()
    private val streams = ConcurrentHashMap<String, Subscription>()

    fun observeDownloadState(): Flow<DownloadState> = downloadState

    fun updateState(state: DownloadState) {
        downloadState.tryEmit(state)
    }

    /**
     * The file of a record opened as a stream: already there, or fetched in the background while the stream opens.
     * The whole book (key without a stream id) is the loan's own download: its row and the reader hear it.
     */
    fun enqueueUrl(key: String, url: String, file: File): FileState {
        if (file.exists() && file.length() > 0) return FileState.Downloaded
        enqueueFile(key.removeSuffix("_"), url, file, 0, 0L, 0L, false) {}
        return FileState.Queued
    }

    /**
     * Queues the download of url into file; an existing part of the file is kept and the rest asked for (Range),
     * unless the server answers with the whole file (200), which then replaces it.
     * position is the loan's checkout id. callback hears the file's states.
     */
    @Synchronized
    fun enqueueFile(id: String, url: String, file: File, position: Int, size: Long, bitRate: Long, parallel: Boolean,
                    callback: (FileState) -> Unit) {
        if (running.containsKey(file) || downloadQueue.any { it.file == file }) return
        val existing = if (file.exists()) file.length() else 0L
        resumeFrom[file] = existing
        val call = downloadService.download(if (existing > 0) "bytes=$existing-" else "", cookieStore.cookies, url)
        val record = DownloadRecord(call, id, if (size > 0) size else bitRate, position, file) { status ->
            when (status) {
                is DownloadStatus.Downloading -> callback(FileState.Downloading(status.contentLength))
                DownloadStatus.Loading -> callback(FileState.Waiting)
                DownloadStatus.Done -> callback(FileState.Completed)
                DownloadStatus.Error -> callback(FileState.Failed(ShelfState.Error, ""))
                DownloadStatus.Cancelled -> callback(FileState.Cancelled)
            }
        }
        updateState(DownloadState.Loading(id))
        if (activeDownloads < MAX_PARALLEL) {
            startDownload(record, queueListener ?: {})
        } else {
            downloadQueue.add(record)
        }
    }

    @Synchronized
    fun startDownload(record: DownloadRecord, listener: () -> Unit) {
        activeDownloads += 1
        running[record.file] = record
        record.call.enqueue(DownloadCallback(record, Ref.LongRef().apply { element = record.totalResourceSize }, this, listener))
    }

    fun isQueued(fullRecordId: String): Boolean =
        running.values.any { it.fullRecordId == fullRecordId } || downloadQueue.any { it.fullRecordId == fullRecordId }

    /**
     * Ends a transfer (done, failed or cancelled): its slot is freed and the listener starts the next queued one.
     */
    fun finishDownload(file: File, listener: () -> Unit) {
        synchronized(this) {
            if (running.remove(file) == null) return
            activeDownloads = max(0, activeDownloads - 1)
        }
        listener()
    }

    fun handleError(record: DownloadRecord, message: String?, throwable: Throwable?, listener: () -> Unit, state: (DownloadStatus) -> Unit) {
        val type = if (throwable == null || throwable is IOException) DownloadErrorType.ConnectionError else DownloadErrorType.StorageError
        updateState(DownloadState.Error(record.fullRecordId, type, message ?: ""))
        state(DownloadStatus.Error)
        finishDownload(record.file, listener)
    }

    fun notifyNotEnoughSpace(record: DownloadRecord, state: (DownloadStatus) -> Unit) {
        record.call.cancel()
        updateState(DownloadState.Error(record.fullRecordId, DownloadErrorType.StorageError))
        state(DownloadStatus.Error)
        finishDownload(record.file, queueListener ?: {})
    }

    /**
     * Copies the body into the file, reporting the percentage as it grows. False when it stopped (cancelled or
     * the file could not be written; the latter is reported as a storage error).
     */
    fun writeToFile(id: String, stream: InputStream, file: File, size: Long, listener: () -> Unit,
                    state: (DownloadStatus) -> Unit): Boolean {
        val from = resumeFrom[file] ?: 0L
        var written = from
        var lastPercent = -1
        try {
            file.parentFile?.mkdirs()
            stream.use { input ->
                FileOutputStream(file, from > 0).use { output ->
                    val buffer = ByteArray(BUFFER_SIZE)
                    while (true) {
                        if (running[file]?.call?.isCanceled != false) return false
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        written += read
                        downloadedBytes[file] = written
                        val percent = if (size > 0) (written * 100 / size).toInt().coerceAtMost(100) else 0
                        if (percent != lastPercent) {
                            lastPercent = percent
                            updateState(DownloadState.Downloading(id, percent))
                        }
                    }
                }
            }
        } catch (e: IOException) {
            if (running[file]?.call?.isCanceled != false) return false
            updateState(DownloadState.Error(id, DownloadErrorType.StorageError, e.message ?: ""))
            state(DownloadStatus.Error)
            finishDownload(file, listener)
            return false
        }
        return true
    }

    /**
     * Stops the transfers of a record (running or queued), removes their partial files and tells each file's caller it
     * was cancelled (the loan's repository then removes the files it already holds).
     */
    fun updateUrl(fullRecordId: String, url: String) {
        val queued = downloadQueue.filter { it.fullRecordId == fullRecordId }
        val active = running.values.filter { it.fullRecordId == fullRecordId }
        if (queued.isEmpty() && active.isEmpty()) return
        updateState(DownloadState.Cancelling(fullRecordId))
        downloadQueue.removeAll(queued)
        active.forEach { it.call.cancel() }
        (queued + active).forEach { it.file.delete(); downloadedBytes.remove(it.file) }
        active.forEach { finishDownload(it.file, queueListener ?: {}) }
        (queued + active).forEach { it.state(DownloadStatus.Cancelled) }
        updateState(DownloadState.Cancelled(fullRecordId))
    }

    /**
     * Downloads an audiobook with the audiobook engine, from the given part and chapter to its end.
     */
    fun startStream(fullRecordId: String, position: Int, contentId: String, part: Int, chapter: Int, licenseId: String,
                    callback: (FileState) -> Unit) {
        val engine = AudioEngine.getInstance().downloadEngine
        streams.remove(fullRecordId)?.unsubscribe()
        streams[fullRecordId] = engine.events(contentId).subscribe { event ->
            when {
                event.isError -> {
                    streams.remove(fullRecordId)?.unsubscribe()
                    updateState(DownloadState.Error(fullRecordId, DownloadErrorType.ConnectionError, event.toString()))
                    callback(FileState.Failed(ShelfState.Error, event.toString()))
                }
                event.code == DownloadEvent.DOWNLOAD_PROGRESS ->
                    updateState(DownloadState.Downloading(fullRecordId, event.contentPercentage ?: 0))
                event.code == DownloadEvent.CONTENT_DOWNLOAD_COMPLETED -> {
                    streams.remove(fullRecordId)?.unsubscribe()
                    updateState(DownloadState.Done(fullRecordId, position))
                    ShareThisAppManager.recordEvent(ShareThisAppManager.ShareEvent.DOWNLOAD_EVENT)
                    callback(FileState.Downloaded)
                }
                event.code == DownloadEvent.DOWNLOAD_CANCELLED -> {
                    streams.remove(fullRecordId)?.unsubscribe()
                    updateState(DownloadState.Cancelled(fullRecordId))
                    callback(FileState.Cancelled)
                }
            }
        }
        updateState(DownloadState.Loading(fullRecordId))
        engine.submit(DownloadRequest(contentId, part, chapter, licenseId, DownloadRequest.Action.START,
            DownloadRequest.Type.TO_END_WRAP, false))
    }

    /** Stops the engine's download of an audiobook. */
    fun updateLicense(fullRecordId: String, contentId: String, licenseId: String) {
        AudioEngine.getInstance().downloadEngine.submit(DownloadRequest(contentId, licenseId,
            DownloadRequest.Action.CANCEL, DownloadRequest.Type.TO_END_WRAP, false))
    }

    /** Removes an audiobook's downloaded chapters from the engine. */
    fun saveMetadata(fullRecordId: String, contentId: String, licenseId: String) {
        streams.remove(fullRecordId)?.unsubscribe()
        AudioEngine.getInstance().downloadEngine.submit(DownloadRequest(contentId, licenseId,
            DownloadRequest.Action.DELETE, DownloadRequest.Type.TO_END_WRAP, false))
    }

    /**
     * Handles one download's response; size is a shared box so the writer thread sees the expected
     * byte count set here.
     */
    class DownloadCallback(
        private val downloadRecord: DownloadRecord, private val size: Ref.LongRef,
        private val service: DownloadRecordService, private val listenerQueueDownload: () -> Unit
    ) : Callback<ResponseBody> {


        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            // finishDownload runs on every failure, cancellation included.
            service.finishDownload(downloadRecord.file, listenerQueueDownload)
            // A cancelled call fails with the message "Canceled" (or, on OkHttp 4, a closed socket),
            // which is not reported as an error.
            if (t.localizedMessage != "Canceled" && !call.isCanceled) service.handleError(
                downloadRecord, t.localizedMessage,
                t, listenerQueueDownload, downloadRecord.state
            )
        }

        override fun onResponse(
            call: Call<ResponseBody>,
            response: Response<ResponseBody>
        ) {
            if (response.isSuccessful) {
                // On 200 the expected size is the larger of the reported length and the record's
                // size, e.g. -1 (unknown) against 5,000,000 gives 5,000,000. Other 2xx codes check
                // space for the body length only.
                val isOk = if (response.code() == 200) {
                    service.resumeFrom[downloadRecord.file] = 0L
                    downloadRecord.state(DownloadStatus.Downloading(response.body()!!.contentLength()))
                    size.element = max(
                        response.body()!!.contentLength(),
                        downloadRecord.totalResourceSize
                    )
                    AppUtils.hasEnoughSpace(size.element)
                } else {
                    downloadRecord.state(DownloadStatus.Loading)
                    AppUtils.hasEnoughSpace(response.body()!!.contentLength())
                }
                if (!isOk) {
                    service.notifyNotEnoughSpace(downloadRecord, downloadRecord.state)
                } else {


                    val stream = response.body()?.byteStream()
                    // Writing runs on its own thread so the blocking file copy stays off the
                    // callback thread.
                    if (!call.isCanceled && stream != null) {
                        Thread {
                            downloadStream(
                                service, downloadRecord, stream, size,
                                listenerQueueDownload
                            )
                        }.start()
                    }
                }
            } else {
                // Non-2xx responses are reported with no throwable.
                service.handleError(
                    downloadRecord,
                    response.errorBody()?.string(), null,
                    listenerQueueDownload, downloadRecord.state
                )
            }
        }

        companion object {
            private fun downloadStream(
                service: DownloadRecordService,
                downloadRecord: DownloadRecord,
                stream: InputStream,
                size: Ref.LongRef,
                listenerQueueDownload: () -> Unit
            ) {
                // Only a successful write is checked for completeness; a false result ends
                // handling here.
                if (service.writeToFile(
                        downloadRecord.fullRecordId, stream, downloadRecord.file,
                        size.element, listenerQueueDownload, downloadRecord.state
                    )
                ) {
                    val byte = service.downloadedBytes[downloadRecord.file] ?: 0L
                    // Fewer bytes written than expected: the download is incomplete
                    if (byte < size.element && size.element.toInt() != 0) {
                        // An expected size of zero skips this check, so any byte count counts as
                        // complete.
                        service.handleError(downloadRecord, null, null, listenerQueueDownload, downloadRecord.state)
                    } else {
                        // finishDownload frees the slot first, so Done goes to the service state
                        // only when no other part of the loan is still running or queued.
                        service.finishDownload(downloadRecord.file, listenerQueueDownload)
                        if (!service.isQueued(downloadRecord.fullRecordId)) service.updateState(
                            DownloadState.Done(
                                downloadRecord.fullRecordId,
                                downloadRecord.checkoutId
                            )
                        )
                        downloadRecord.state(DownloadStatus.Done)
                        ShareThisAppManager.recordEvent(ShareThisAppManager.ShareEvent.DOWNLOAD_EVENT)
                    }
                }
            }
        }
    }

    companion object {
        const val MAX_PARALLEL = 3
        private const val BUFFER_SIZE = 8192
    }
}
