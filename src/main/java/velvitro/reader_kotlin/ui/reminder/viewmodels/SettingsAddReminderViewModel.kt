/*
 * loadData must come first, because it records the id that an edit saves under. An id of 0 or
 * below sets the state to Adding; any other id collects the stored reminder into Edit.
 * createOrUpdateAlarm then builds a Reminder from the form and updates or adds it. Each emission
 * of that call sets isRefresh to true. The state stays Empty until loadData runs.
 */
package velvitro.reader_kotlin.ui.reminder.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.usecases.reminder.ReminderStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import velvitro.reader.domain.Reminder
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

/**
 * Backs the add/edit reminder screen: loads the reminder being edited (ids above 0) and saves the
 * form, which sets the weekly alarms; isRefresh tells the screen to close once saved.
 */
class SettingsAddReminderViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val reminderStore: ReminderStore
) : ScopedViewModel(uiDispatcher) {

    private val _viewState = MutableStateFlow<ViewState>(ViewState.Empty)
    val viewState: StateFlow<ViewState> get() = _viewState

    private val _isRefresh = MutableLiveData<Boolean>()
    val isRefresh: LiveData<Boolean> get() = _isRefresh

    /**
     * loadData sets this id, and createOrUpdateAlarm reuses it only when editing.
     */
    private var reminderId = 0

    init {
        initScope()
    }

    fun loadData(id: Int) {
        reminderId = id
        if (id <= 0) {
            _viewState.value = ViewState.Adding
            return
        }
        launch {
            // Each emission of the stored reminder replaces the state, so a change to it in
            // storage refreshes the form.
            reminderStore.getReminderById(id).collect {
                _viewState.value = ViewState.Edit(true, it)
            }
        }
    }

    fun createOrUpdateAlarm(timeMillis: Long, title: String, enabled: Boolean, days: String, isEditing: Boolean) {
        // A new reminder gets id 0, and an edit keeps the loaded id: loadData(7) followed by an
        // edit saves Reminder(7, …).
        val reminder = Reminder(if (isEditing) reminderId else 0, title, timeMillis, days, enabled)
        launch {
            if (isEditing) {
                // isRefresh is set on each emission of the store's flow, not once per call.
                reminderStore.updateReminder(reminder).collect { _isRefresh.value = true }
            } else {
                reminderStore.addReminder(reminder).collect { _isRefresh.value = true }
            }
        }
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

    sealed class ViewState {
        object Empty : ViewState()
        object Adding : ViewState()
        data class Edit(val isEdit: Boolean, val alarm: Reminder?) : ViewState()
    }
}
