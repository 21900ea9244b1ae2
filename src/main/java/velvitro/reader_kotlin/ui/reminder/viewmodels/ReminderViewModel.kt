package velvitro.reader_kotlin.ui.reminder.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.repository.ReminderRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import velvitro.reader.domain.Reminder
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

/**
 * Backs the reminders list of the settings: the reminders saved in Room, read again when the add/edit screen closes.
 */
class ReminderViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val reminderRepository: ReminderRepository
) : ScopedViewModel(uiDispatcher) {

    private val _reminders = MutableLiveData<List<Reminder>>()
    val reminders: LiveData<List<Reminder>> get() = _reminders

    init {
        initScope()
    }

    fun loadReminders() = launch {
        reminderRepository.getAllReminder().collect { _reminders.value = it }
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }
}
