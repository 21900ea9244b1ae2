/*
 * Implements DownloadManager by mapping record ids onto files under the AppStorage directories and
 * handing the transfers themselves to DownloadRecordService. Status queries compare the bytes on
 * disk with an expected size and ask the service whether the record is still queued, which yields
 * Downloaded, Paused, Failed or NotDownloaded. Record, cover and download removals go through a
 * private depth-first delete that empties folders before removing them. Reminders become weekly
 * repeating AlarmManager broadcasts, one PendingIntent per weekday with request code id * 7 + day.
 * Rescheduling always cancels every weekday first and schedules again only if the reminder was
 * enabled.
 */
package app.storage

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.data.source.DownloadManager
import shared.data.local.network.CookieStore
import java.io.File
import java.io.IOException
import java.util.Calendar
import velvitro.reader.base.view.App
import velvitro.reader.domain.Reminder
import velvitro.reader.domain.bookshelf.DownloadState
import velvitro.reader.domain.bookshelf.ShelfState
import velvitro.reader.media.view.ExoPlayerActivity
import velvitro.reader.utils.AppStorage
import velvitro.reader.utils.alarms.Alarm
import velvitro.reader.utils.glide.GlideHelper
import velvitro.reader_kotlin.service.DownloadRecordService

class OfflineContentManager(
        private val context: Context,
        private val alarmManager: AlarmManager,
        private val downloadRecordService: DownloadRecordService,
        private val networkUtils: CookieStore
) : DownloadManager {

    /**
     * A trigger at or before now moves ahead by whole weeks until it is after now, e.g. a Monday
     * 09:00 that has passed fires next Monday.
     */
    private fun nextWeekIfPast(time: Long): Long {
        val now = System.currentTimeMillis()
        val week = AlarmManager.INTERVAL_DAY * 7
        // Integer division counts the whole weeks already passed, e.g. a time 10 days ago gives 10
        // / 7 = 1, plus 1, so two weeks are added and it lands 4 days ahead; a time exactly equal
        // to now moves one week.
        return if (time <= now) time + ((now - time) / week + 1) * week else time
    }

    override fun isOnline(): Boolean = networkUtils.isConnected()

    /**
     * True only when the audio engine has been initialized and its current session id equals the
     * given one, so any other session reads as not downloaded.
     */
    override fun isDownloaded(quaneRelSessionId: String): Boolean =
            io.audioengine.mobile.AudioEngine.initialized() &&
                    io.audioengine.mobile.AudioEngine.getInstance().sessionId() == quaneRelSessionId

    /**
     * Initializes the audio engine for this session id and points its download root at the audio
     * directory before reporting whether initialization took effect.
     */
    override fun isRecordCached(quaneRelSessionId: String): Boolean {
        io.audioengine.mobile.AudioEngine.init(
                context,
                quaneRelSessionId,
                io.audioengine.mobile.LogLevel.VERBOSE
        )
        io.audioengine.mobile.AudioEngine.getInstance()
                .downloadEngine
                .setDownloadRoot(AppStorage.getAudioDir().absolutePath)
        return io.audioengine.mobile.AudioEngine.initialized()
    }

    @Throws(IOException::class)
    override fun createDownload(fullRecordId: String, streamId: String, url: String, fileName: String, fileSize: Long, bitRate: Int): DownloadState {
        val file = File(AppStorage.getFullBookDir(), fileName)
        val parent = file.parentFile
        // An existing parent means an old file of the same name may be present, so it is removed;
        // otherwise the missing folders are created first.
        if (parent != null && parent.exists()) {
            file.delete()
        } else {
            parent?.mkdirs()
        }

        // The queue key joins both ids with an underscore, e.g. record "12" and stream "a" give
        // "12_a".
        return downloadRecordService.enqueueUrl(fullRecordId + '_' + streamId, url, file)
    }

    override fun isSyncing(): Boolean {
        // True when the product, display or manufacturer build string contains one of three fixed
        // substrings; no network or queue state is consulted.
        return Build.PRODUCT.contains("FOCUS") ||
                Build.DISPLAY.contains("OFRead") ||
                Build.MANUFACTURER.contains("Boyue")
    }

    /**
     * Builds the path only, whether or not the file exists yet.
     */
    override fun getLocalPath(fullRecordId: String): String = File(AppStorage.getFullBookDir(), fullRecordId).absolutePath

    override fun stopDownload(recordId: String) {
        ExoPlayerActivity.stopPlayback(recordId)
    }

    override fun removeFromQueue(fullRecordId: String) {
        // Removes the record's folder under the video directory, contents first.
        deleteRecursively(File(AppStorage.getVideoDir(), fullRecordId))
    }

    override fun getChecksum(fileName: String): String = File(AppStorage.getFullBookDir(), fileName).absolutePath

    override fun updateRecord(fullRecordId: String, url: String) {
        downloadRecordService.updateUrl(fullRecordId, url)
    }

    override fun downloadWithSize(fullRecordId: String, position: Int, contentId: String, part: Int, chapter: Int, licenseId: String, callback: (DownloadState) -> Unit) {
        downloadRecordService.startStream(fullRecordId, position, contentId, part, chapter, licenseId, callback)
    }

    override fun cancelReminder(reminder: Reminder) {
        val intentCancel = Intent(App.getAppContext(), Alarm::class.java)
        // Every day 0..6 is cancelled, so a day an edit took out loses its alarm too.
        for (day in 0..6) {
            // The request code is id * 7 + day, the same one scheduleReminderAlarms uses, so cancel finds
            // the same PendingIntent. Intent matching ignores extras, so this bare intent
            // still matches; FLAG_NO_CREATE makes none for a day that has no alarm.
            val alarmIntent = PendingIntent.getBroadcast(App.getAppContext(), reminder.id * 7 + day, intentCancel, pendingIntentFlags() or PendingIntent.FLAG_NO_CREATE) ?: continue
            // Uses the application context's alarm service rather than the injected alarmManager.
            val alarmManager = App.getAppContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(alarmIntent)
        }
        // Cleared even when no weekday still had a live alarm.
        reminder.isEnabled = false
    }

    override fun saveMetadata(fullRecordId: String, audioBookContentId: String, licenseId: String) {
        downloadRecordService.saveMetadata(fullRecordId, audioBookContentId, licenseId)
    }

    override fun fileExists(filePath: String): Boolean {
        return File(filePath).exists()
    }

    override fun clearRecord(fullRecordId: String) {
        deleteRecursively(File(AppStorage.getAudioDir(), fullRecordId))
    }

    override suspend fun startDownloadAsync(recordDbId: String, url: String, path: String, position: Int, fileSize: Long, bitRate: Long, isAudio: Boolean, enableParallel: Boolean, callback: (DownloadState) -> Unit) {
        // Audio and video records live under separate roots, e.g. record "7" with path "ch1/a.mp3"
        // and isAudio true gives the audio directory's 7/ch1/a.mp3.
        val dir = if (isAudio) File(AppStorage.getAudioDir(), recordDbId) else File(AppStorage.getVideoDir(), recordDbId)
        val file = File(dir, path)

        val dirParent = dir.parentFile
        if (dirParent == null || !dirParent.exists()) {
            dirParent?.mkdirs()
        }

        val pathParent = file.parentFile
        // The first check covers only the storage root above the record folder; this one creates
        // the record folder and any subfolders named in path.
        if (pathParent == null || !pathParent.exists()) {
            pathParent?.mkdirs()
        }

        // The service receives the resolved file, the expected size and bit rate, and reports
        // progress through callback.
        downloadRecordService.enqueueFile(recordDbId, url, file, position, fileSize, bitRate, enableParallel, callback)
    }

    override suspend fun downloadAsync(recordDbId: String, url: String, path: String, position: Int, fileSize: Long, isAudio: Boolean, callback: (DownloadState) -> Unit) {
        // Unlike startDownloadAsync, the file sits directly under the full-book directory.
        val file = File(AppStorage.getFullBookDir(), path)

        val parent = file.parentFile
        if (parent == null || !parent.exists()) {
            parent?.mkdirs()
        } else {
            // When the folder already exists, a non-empty file together with a url containing
            // "CB_DOWNLOAD" clears this id's entry via deleteRecord before the transfer is
            // enqueued.
            if (file.length() > 0 && url.contains("CB_DOWNLOAD")) {
                deleteRecord(recordDbId)
            }
        }

        downloadRecordService.enqueueFile(recordDbId, url, file, position, fileSize, fileSize, isAudio, callback)
    }

    override fun updateStatus(fullRecordId: String, contentId: String, licenseId: String) {
        // Forwards the content and license ids to the service's license update.
        downloadRecordService.updateLicense(fullRecordId, contentId, licenseId)
    }

    override fun getDownloadById(fullRecordId: String, fileSize: Long): DownloadState {
        return run {
            val file = File(AppStorage.getFullBookDir(), fullRecordId)
            // A missing or empty file counts as not downloaded whatever the queue holds.
            if (!file.exists() || file.length() == 0L)
                DownloadState.NotDownloaded
            else {
                when {
                    // Only an exact size match counts as complete; any other length is Paused
                    // while the service still queues the id, else Failed, e.g. 400 of 1000 bytes
                    // while queued gives Paused(1000).
                    file.length() == fileSize -> DownloadState.Downloaded
                    downloadRecordService.isQueued(fullRecordId) -> DownloadState.Paused(fileSize)
                    else -> DownloadState.Failed(ShelfState.Error, "")
                }
            }
        }
    }

    override fun getDownloadedRecord(fullRecordId: String, fileSize: Long, isAudioBook: Boolean): DownloadState {
        val file = if (isAudioBook) File(AppStorage.getAudioDir(), fullRecordId) else File(AppStorage.getVideoDir(), fullRecordId)
        // Sums every regular file beneath the record folder, so multi-file content counts as one
        // total; a missing folder sums to zero.
        val size = file.walkTopDown()
                .filter { it.isFile }
                .map { it.length() }
                .sum()

        return if (file.exists() && size != 0L) {
            when {
                // Here reaching the expected size is enough, e.g. parts of 600 and 500 bytes
                // against 1000 give Downloaded.
                size >= fileSize -> DownloadState.Downloaded
                downloadRecordService.isQueued(fullRecordId) -> DownloadState.Paused(fileSize)
                else -> DownloadState.Failed(ShelfState.Error, "")
            }
        } else {
            DownloadState.NotDownloaded
        }
    }

    override fun deleteThumbnail(fullRecordId: String) {
        // A single delete, so only a file or an empty directory is removed.
        val file = File(AppStorage.getThumbnailDir(), fullRecordId)
        if (file.exists()) {
            file.delete()
        }
    }

    override fun scheduleReminderAlarms(id: Int, title: String, time: Long, daysRepeat: List<String>) {
        // One Calendar serves every weekday: each pass moves it to that weekday within the week of
        // time with seconds zeroed, so the moment may already be past until nextWeekIfPast shifts
        // it.
        val alarmTime = Calendar.getInstance()
        alarmTime.timeInMillis = time

        val intentAlarm = Intent(context, Alarm::class.java)
        intentAlarm.putExtra("intent_notification_description", title)
        intentAlarm.putExtra("intent_notification_reminder", true)

        // Each entry must parse as an integer, or toInt throws before any later day is scheduled.
        for (day in daysRepeat) {
            val alarmIntent = PendingIntent.getBroadcast(
                    context, (id * 7 + day.toInt()), intentAlarm, pendingIntentFlags())

            // Index 0 is Monday through 6 Sunday, the same numbering cancelReminder walks.
            when (day.toInt()) {
                0 -> alarmTime[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                1 -> alarmTime[Calendar.DAY_OF_WEEK] = Calendar.TUESDAY
                2 -> alarmTime[Calendar.DAY_OF_WEEK] = Calendar.WEDNESDAY
                3 -> alarmTime[Calendar.DAY_OF_WEEK] = Calendar.THURSDAY
                4 -> alarmTime[Calendar.DAY_OF_WEEK] = Calendar.FRIDAY
                5 -> alarmTime[Calendar.DAY_OF_WEEK] = Calendar.SATURDAY
                6 -> alarmTime[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
            }

            alarmTime[Calendar.SECOND] = 0
            // Repeats weekly. With id 100 and day 3 the request code is 703, which cancelReminder
            // must rebuild to cancel it.
            alarmManager.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    nextWeekIfPast(alarmTime.timeInMillis),
                    (AlarmManager.INTERVAL_DAY * 7),
                    alarmIntent
            )
        }
    }

    override fun rescheduleReminder(reminder: Reminder) {
        // Read before cancelReminder, because cancelReminder always sets it false. Old alarms are always
        // cancelled first, so re-enabling a reminder does not schedule it twice.
        val isEnabled = reminder.isEnabled
        cancelReminder(reminder)
        if (isEnabled) {
            // days holds colon-separated weekday indexes, e.g. "0:4" schedules Monday and Friday.
            scheduleReminderAlarms(reminder.id, reminder.title, reminder.time, reminder.days.split(":"))
            // Restored because cancelReminder cleared it.
            reminder.isEnabled = true
        }
    }

    override fun deleteCover(recordId: String, coverImageUrl: String) {
        // Without a url the extension can't be chosen, so nothing is deleted.
        if (coverImageUrl.isNotEmpty()) {
            // The name GlideHelper.saveCover gives: recordId plus ".jpg" when the url ends in ".jpg"
            // (any case), else ".png", e.g. "42" and "img.JPG" give "42.jpg".
            val coversPath = (AppStorage.getCoversDir().toString() + File.separator + recordId
                    + if (coverImageUrl.lowercase().endsWith(".jpg")) ".jpg" else ".png")
            deleteRecursively(File(coversPath))
        }
    }

    override fun saveCover(recordId: String, coverImageUrl: String) {
        // Fetching and storing the image are left to GlideHelper.
        GlideHelper.getInstance().saveCover(recordId, coverImageUrl)
    }

    override fun cancelDownload(contentId: String) {
        val downloadedAudio = File(AppStorage.getAudioDir(), contentId)

        // A missing audio folder ends the call with nothing deleted; otherwise the folder and
        // everything in it are removed.
        if (!downloadedAudio.exists()) {
            """Download QuaneRel Events File = ${downloadedAudio.absolutePath}"""
            return
        }
        val isDeleted = deleteRecursively(downloadedAudio)

        if (!isDeleted) {
            """Download QuaneRel Events NOT DELETE File = ${downloadedAudio.absolutePath}"""
        } else {
            """Download QuaneRel Events DELETE File = ${downloadedAudio.absolutePath}"""
        }
    }

    override fun hasPendingDownloads(): Boolean {
        return networkUtils.hasPending()
    }

    override fun deleteRecord(fullRecordId: String) {
        // Removes this id's entry under the full-book directory, folder contents first.
        deleteRecursively(File(AppStorage.getFullBookDir(), fullRecordId))
    }

    private fun deleteContents(path: File) {
        // Children go first because File.delete fails on a non-empty directory; a plain file or a
        // null listing leaves nothing to empty.
        if (path.isDirectory) {
            if (path.listFiles()?.isNotEmpty() == true) {
                path.listFiles()?.forEach { deleteRecursively(it) }
            }
        }
    }

    private fun deleteRecursively(path: File): Boolean {
        deleteContents(path)

        // Reports only whether path itself was removed; a child that could not be deleted keeps
        // its directory non-empty, so this returns false.
        return path.delete()
    }

    /**
     * From Android 12 a PendingIntent must state its mutability. Every version uses
     * FLAG_UPDATE_CURRENT, so an existing intent takes the new extras.
     */
    private fun pendingIntentFlags() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }
}
