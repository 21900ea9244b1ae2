package velvitro.reader_kotlin.ui.notification.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import velvitro.reader.usecases.GetNotificationsUseCase
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

/**
 * Backs the screen of one notification: deleting it asks the server and reports the ids it
 * removed (empty when the server refused).
 */
class NotificationInfoViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val deleteNotifications: GetNotificationsUseCase
) : ScopedViewModel(uiDispatcher) {

    private val _deletedIds = MutableLiveData<List<String>>()
    val deletedIds: LiveData<List<String>> get() = _deletedIds

    init {
        initScope()
    }

    fun deleteNotification(notificationId: String) = launch {
        deleteNotifications.getNotifications(listOf(notificationId)).collect { _deletedIds.value = it }
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }
}
