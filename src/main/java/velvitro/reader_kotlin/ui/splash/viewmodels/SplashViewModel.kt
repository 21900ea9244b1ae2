/*
 * Decides where the splash screen goes next by running login and client-registration checks and
 * publishing the outcome as one ViewState on a StateFlow. allRequest picks the path. In one path,
 * a login request and a global registration check run at once. In the other, a registration check
 * runs alone and the refresh token decides between Success and LoginRequired. The coroutines all
 * write the same _viewState, so a later plain assignment replaces an earlier one. initScope runs
 * at construction and destroyScope on clearing.
 */
package velvitro.reader_kotlin.ui.splash.viewmodels

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import velvitro.reader.usecases.auth.HasRefreshToken
import velvitro.reader.usecases.auth.IsPossibleAutoLogin
import app.client.info.ClientRegisteredQuery
import velvitro.reader.usecases.deeplink.PendingDeeplinking
import velvitro.reader.usecases.login.UpdateLoginOTK
import velvitro.reader.utils.AppPreferences
import velvitro.reader.utils.network.NetworkUtils
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

class SplashViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val isPossibleAutoLogin: IsPossibleAutoLogin,
    private val pendingDeeplinking: PendingDeeplinking,
    private val updateAllClient: ClientRegisteredQuery,
    private val updateLoginOTK: UpdateLoginOTK,
    private val hasRefreshToken: HasRefreshToken
) : ScopedViewModel(uiDispatcher) {

    private val handlePreferences: AppPreferences by inject()

    /**
     * Starts as Idle; the compareAndSet in updateGlobalClientLibrary treats Idle as "no answer
     * yet".
     */
    private val _viewState: MutableStateFlow<ViewState> = MutableStateFlow(ViewState.Idle)
    val viewState: StateFlow<ViewState> get() = _viewState

    init {
        initScope()
    }

    /**
     * A true emission gives Success; false, or an error thrown by the flow, gives Failure.
     */
    private fun requestLogin() = launch {
        updateLoginOTK.execute()
            .onStart { }
            .catch {
                _viewState.value = ViewState.Failure
            }
            .collect {
                if (it){
                    _viewState.value = ViewState.Success
                }else{
                    _viewState.value = ViewState.Failure
                }
            }
    }

    /**
     * A registered client gives Success with a refresh token and LoginRequired without one;
     * unregistered or an error gives NeedsUpdate.
     */
    private fun updateClientLibrary() = launch {
        updateAllClient.isClientRegistered("DIGITALBASELTD")
            .onStart { }
            .catch {
                _viewState.value = ViewState.NeedsUpdate
            }
            .collect {
                if (it) {
                    if (hasRefreshToken.execute()) {
                        _viewState.value = ViewState.Success
                    } else {
                        _viewState.value = ViewState.LoginRequired
                    }
                } else {
                    _viewState.value =  ViewState.NeedsUpdate
                }
            }

    }

    // Launched in the global scope so it is not cancelled together with this view model
    private fun updateGlobalClientLibrary() {
        GlobalScope.launch {
            updateAllClient.isClientRegistered("DIGITALBASELTD")
                .onStart { }
                .catch {
                    // An error sets NeedsUpdate by plain assignment, without the Idle check used
                    // for a registered client.
                    _viewState.value =  ViewState.NeedsUpdate
                }
                .collect {
                    if (it) {
                        // Only while nothing has answered: the login's own answer is never replaced
                        _viewState.compareAndSet(ViewState.Idle, ViewState.LoginRequired)
                    } else {
                        _viewState.value = ViewState.NeedsUpdate
                    }
                }
        }

    }


    fun allRequest(updateGlobalClient: Boolean){
            // Auto-login runs only when it is possible and no refresh token is stored. The login
            // request and the global client check then run at the same time; the check's
            // LoginRequired doesn't replace the login's answer, which a collector may not have read yet.
            if (isPossibleAutoLogin.execute() && !hasRefreshToken.execute()){
                if (updateGlobalClient) {
                    // This runs before requestLogin, so the login starts after an empty OTK token
                    // is saved and NetworkUtils is reset.
                    handlePreferences.saveOtkToken("")
                    NetworkUtils.reset()
                }
                requestLogin()
                updateGlobalClientLibrary()
            } else {
                // This branch is reached when auto-login is impossible or a refresh token exists;
                // the download setting is updated only in the second case.
                if (hasRefreshToken.execute()){
                    AppPreferences.getInstance().updateDownloadTypeSetting()
                }

                updateClientLibrary()
        }

    }

    /**
     * This uses only isPossibleAutoLogin and ignores whether a refresh token is stored.
     */
    fun isUserLogged() = isPossibleAutoLogin.execute()


    override fun onCleared() {
        // The scope is destroyed before the superclass clears, which stops coroutines started by
        // launch here; the GlobalScope check keeps running.
        destroyScope()
        super.onCleared()
    }

    fun pendingDeepLinking(data: String) {
        pendingDeeplinking.save(data)
    }

    /**
     * Idle is the starting value; the other four are the outcomes the requests can set.
     */
    sealed class ViewState {
        object Idle: ViewState()
        object NeedsUpdate : ViewState()
        object LoginRequired : ViewState()
        object Success : ViewState()
        object Failure : ViewState()
    }
}
