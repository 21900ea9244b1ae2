/*
 * Declares the download and local storage operations used for record files, covers, thumbnails and
 * Reminder alarms. Two members suspend and report progress through a DownloadState callback. One
 * more takes such a callback without suspending. The rest return their result directly, mostly as
 * a Boolean, a String or a DownloadState. Nothing in these signatures fixes an order of calls.
 */
package app.data.source

import java.io.IOException
import velvitro.reader.domain.Reminder
import velvitro.reader.domain.bookshelf.DownloadState

interface DownloadManager {
    /**
     * Suspends while it runs, and progress arrives as DownloadState values through callback.
     * startDownloadAsync is the variant that also takes a Long bitRate and an enableParallel flag.
     */
    suspend fun downloadAsync(recordDbId: String, url: String, path: String, position: Int, fileSize: Long, isAudio: Boolean, callback: (DownloadState) -> Unit)
    fun saveMetadata(fullRecordId: String, audioBookContentId: String, licenseId: String)
    fun cancelReminder(reminder: Reminder)
    fun isOnline(): Boolean
    fun isDownloaded(quaneRelSessionId: String): Boolean
    fun isRecordCached(quaneRelSessionId: String): Boolean
    fun deleteRecord(fullRecordId: String)
    fun getDownloadedRecord(fullRecordId: String, fileSize: Long, isAudioBook: Boolean): DownloadState
    fun scheduleReminderAlarms(id: Int, title: String, time: Long, daysRepeat: List<String>)
    @Throws(IOException::class)
    fun createDownload(fullRecordId: String, streamId: String, url: String, fileName: String, fileSize: Long, bitRate: Int): DownloadState
    fun isSyncing(): Boolean
    fun getLocalPath(fullRecordId: String): String
    fun fileExists(filePath: String): Boolean
    /**
     * Not a suspend function and returns Unit, so its outcome reaches the caller only through
     * callback.
     */
    fun downloadWithSize(fullRecordId: String, position: Int, contentId: String, part: Int, chapter: Int, licenseId: String, callback: (DownloadState) -> Unit)
    fun getChecksum(fileName: String): String
    fun deleteCover(recordId: String, coverImageUrl: String)
    fun removeFromQueue(fullRecordId: String)
    fun saveCover(recordId: String, coverImageUrl: String)
    fun deleteThumbnail(fullRecordId: String)
    fun rescheduleReminder(reminder: Reminder)
    fun cancelDownload(contentId: String)
    fun updateStatus(fullRecordId: String, contentId: String, licenseId: String)
    fun hasPendingDownloads(): Boolean
    fun clearRecord(fullRecordId: String)
    fun updateRecord(fullRecordId: String, url: String)
    fun stopDownload(recordId: String)
    fun getDownloadById(fullRecordId: String, fileSize: Long): DownloadState
    /**
     * Progress is reported through callback as DownloadState values. fileSize and bitRate are Longs,
     * while position is an Int.
     */
    suspend fun startDownloadAsync(recordDbId: String, url: String, path: String, position: Int, fileSize: Long, bitRate: Long, isAudio: Boolean, enableParallel: Boolean, callback: (DownloadState) -> Unit)
}
