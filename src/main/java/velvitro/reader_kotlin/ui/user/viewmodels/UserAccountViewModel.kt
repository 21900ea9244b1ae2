package velvitro.reader_kotlin.ui.user.viewmodels

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.repository.ReaderRepository
import app.data.repository.UserAccountRepository
import app.data.source.LocalFileDataSource
import app.databinding3.SingleEvent
import app.logout.LogoutPresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import velvitro.reader.domain.device.Device
import velvitro.reader.logOut.presenter.LogOutPresenterImpl
import velvitro.reader.logOut.view.LogOutView
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.user.adapters.ProfileOptionsAdapter

/**
 * The account screen: its menu, log out, delete the account and deactivate this device.
 */
class UserAccountViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val userAccountRepository: UserAccountRepository,
    private val localFileDataSource: LocalFileDataSource,
) : ScopedViewModel(uiDispatcher) {

    // Taken when the account is deleted or the device deactivated, not to show the screen
    private val readerRepository: ReaderRepository by inject()

    sealed class ViewState {
        object Idle : ViewState()
        object Loading : ViewState()
        data class Result(val isSuccess: Boolean, val errorMessage: String? = null) : ViewState()
    }

    private val _viewState = MutableLiveData<ViewState>(ViewState.Idle)
    val viewState: LiveData<ViewState>
        get() = _viewState

    private val _navigateToInvitations = MutableLiveData<SingleEvent<Int>>()

    /**
     * The menu option picked in the account menu, as its MenuOption id.
     */
    val navigateToInvitations: LiveData<SingleEvent<Int>>
        get() = _navigateToInvitations

    val adapter = ProfileOptionsAdapter { id -> _navigateToInvitations.value = SingleEvent(id) }

    init {
        initScope()
        loadSections()
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

    /**
     * The menu rows for the stored account type and configuration.
     */
    fun loadSections() {
        adapter.submit(userAccountRepository.getClientLibraries())
    }

    fun logOut(view: LogOutView) {
        LogOutPresenterImpl(view, LogoutPresenter()).logout()
    }

    /**
     * The server closes the patron's user area; this device is deactivated and the session cleared.
     */
    fun deleteAccount() = launch {
        readerRepository.putDeleteAccount(localFileDataSource.getUserId(), currentDevice())
            .onStart { _viewState.value = ViewState.Loading }
            .catch { _viewState.value = ViewState.Result(false, it.localizedMessage) }
            .collect { _viewState.value = ViewState.Result(it) }
    }

    /**
     * This device's activation is switched off; the view then leaves the session as after a logout.
     */
    fun deactivateDevice(view: LogOutView) = launch {
        readerRepository.deactivateDevice(currentDevice())
            .onStart { view.showLogoutProgress() }
            .catch {
                view.hideProgress()
                view.showLogoutError()
            }
            .collect {
                view.hideProgress()
                view.onLogoutSuccess()
            }
    }

    private fun currentDevice() = Device(
        localFileDataSource.getDeviceId(), Build.MODEL, Build.MANUFACTURER, localFileDataSource.getUserId(),
        Build.MODEL, false, 0L, 0L, Build.VERSION.RELEASE
    )
}
