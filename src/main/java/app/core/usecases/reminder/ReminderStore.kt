package app.core.usecases.reminder

import app.data.repository.ReminderRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.Reminder

/**
 * Reads and writes the reading reminders through the repository, which keeps the Room rows and
 * the weekly alarms together.
 */
class ReminderStore(private val repository: ReminderRepository) {

    fun addReminder(reminder: Reminder): Flow<Int> = repository.addReminder(reminder)

    fun updateReminder(reminder: Reminder): Flow<Reminder> = repository.updateReminder(reminder)

    fun getReminderById(reminderId: Int): Flow<Reminder> = repository.getReminderById(reminderId)
}
