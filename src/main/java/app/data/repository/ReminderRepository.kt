package app.data.repository

import app.data.source.BookshelfDataSource
import app.data.source.DownloadManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers
import velvitro.reader.domain.Reminder

class ReminderRepository(
    private val localDataSource: BookshelfDataSource,
    private val systemDataSource: DownloadManager
) {
    /**
     * Emits the id from countRecords, which is also the first argument to scheduleReminderAlarms. When days
     * is empty, nothing is saved and the flow completes without emitting.
     */
    fun addReminder(reminder: Reminder): Flow<Int> {
        return flow {
            if (reminder.days.isNotEmpty()) {
                val reminderId = localDataSource.countRecords(reminder)
                systemDataSource.scheduleReminderAlarms(
                    reminderId,
                    reminder.title,
                    reminder.time,
                    reminder.days.split(":")
                )
                emit(reminderId)
            }

        }.flowOn(Dispatchers.IO)
    }

    fun updateReminder(reminder: Reminder): Flow<Reminder> {
        return flow {
            // The local write runs first. If it throws, rescheduleReminder is skipped and nothing is
            // emitted.
            localDataSource.saveRecord(reminder)

            systemDataSource.rescheduleReminder(reminder)

            emit(reminder)

        }.flowOn(Dispatchers.IO)
    }

    /**
     * Emits true only after both calls return. A failure surfaces as an exception, never as false.
     */
    fun deleteReminder(reminderId: Int): Flow<Boolean> {
        return flow {
            val rem = localDataSource.getProgress(reminderId)!!

            systemDataSource.cancelReminder(rem)
            localDataSource.updateRecord(rem)

            emit(true)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * A failing read leaves the collector with no list at all, not an empty one.
     */
    fun getAllReminder(): Flow<List<Reminder>> {
        return flow {
            val result = localDataSource.getAllProgress()
            emit(result)
        }.catch {
            // errors are ignored; the flow just completes
        }.flowOn(Dispatchers.IO)
    }

    fun getReminderById(reminderId: Int): Flow<Reminder> {
         return flow {
             val reminder = localDataSource.getProgress(reminderId)!!
            emit(reminder)
        }.flowOn(Dispatchers.IO)
    }

}
