package app.data.source

import java.io.IOException
import velvitro.reader.domain.Reminder
import velvitro.reader.domain.bookshelf.DownloadState

/**
 * Only downloadAsync and startDownloadAsync suspend. The other members are plain calls that run on
 * the caller's thread.
 */
interface DownloadManager {
    suspend fun downloadAsync(license: String, id: String, episodeId: String, uri: Int, path: Long, flag: Boolean, callback: (DownloadState) -> Unit)
    fun saveMetadata(date: String, id: String, value: String)
    fun addListener(listener: Reminder)
    fun isOnline(): Boolean
    fun isDownloaded(licenseId: String): Boolean
    fun isRecordCached(id: String): Boolean
    fun deleteRecord(recordId: String)
    fun getDownloadedRecord(title: String, param: Long, date: Boolean): DownloadState
    fun saveProgress(progress: Int, duration: String, folderId: Long, mediaId: List<String>)
    @Throws(IOException::class)
    fun createDownload(episodeId: String, date: String, number: String, result: String, episodeId1: Long, originalObj: Int): DownloadState
    fun isSyncing(): Boolean
    fun getLocalPath(title: String): String
    fun exists2(licenseId: String): Boolean
    fun downloadWithSize(number: String, result: Int, episodeId: String, date: Int, size: Int, format: String, callback: (DownloadState) -> Unit)
    fun getChecksum(title: String): String
    fun setPath(size: String, path: String)
    fun removeFromQueue(licenseId: String)
    fun clearPath(recordId: String, path: String)
    fun markRead(id: String)
    fun setListener(listener: Reminder)
    fun cancelDownload(recordId: String)
    fun updateStatus(licenseId: String, status: String, tag: String)
    fun hasPendingDownloads(): Boolean
    fun clearRecord(id: String)
    fun updateRecord(name: String, id: String)
    fun stopDownload(downloadId: String)
    fun getDownloadById(itemId: String, param: Long): DownloadState
    /**
     * Progress is reported through callback as DownloadState values. start and size are Longs,
     * while uri is an Int.
     */
    suspend fun startDownloadAsync(license: String, id: String, episodeId: String, uri: Int, start: Long, size: Long, flag: Boolean, resume: Boolean, callback: (DownloadState) -> Unit)
}
