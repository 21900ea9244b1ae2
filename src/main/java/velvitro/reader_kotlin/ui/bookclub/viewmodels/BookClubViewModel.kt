/*
 * Supplies a book club screen with its name and URL. loadBookClub reads the settings once, sets
 * the name from them, and launches a coroutine that collects fetchCurrentId into a UrlEmitter. The
 * emitter writes each emitted URL, or the configured one when the emitted value is empty. The
 * coroutine scope is opened in init and destroyed in onCleared before the superclass is cleared.
 */
package velvitro.reader_kotlin.ui.bookclub.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import velvitro.reader.usecases.GetSettingsUseCase
import app.session.current.CurrentSessionQuery

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

class BookClubViewModel(
    uiDispatcher: CoroutineDispatcher, 
    val getConfiguration: GetSettingsUseCase,
    private val generateBookClubURL: CurrentSessionQuery) : ScopedViewModel(uiDispatcher) {

    /**
     * Internal rather than private so that UrlEmitter, a separate class in the same module, can
     * write into it.
     */
    internal val _bookClubUrl = MutableLiveData<String>()
    val bookClubUrl: LiveData<String>
        get() = _bookClubUrl

    private val _bookClubName = MutableLiveData<String>()
    val bookClubName: LiveData<String>
        get() = _bookClubName

    private val _showOtkViewLoading = MutableLiveData<Boolean>()
    val showOtkViewLoading: LiveData<Boolean>
        get() = _showOtkViewLoading

    init {
        initScope()
    }

    fun loadBookClub() {
        val configuration = getConfiguration.getSettings()
        launch {
            generateBookClubURL.fetchCurrentId().collect(UrlEmitter(this@BookClubViewModel, configuration))
        }
        _bookClubName.value = configuration?.name
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }
}
