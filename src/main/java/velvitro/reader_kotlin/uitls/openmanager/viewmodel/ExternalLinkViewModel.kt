/*
 * Reports an opened external resource to a service. It gathers the user id, branded app name, user
 * agent and time zone, and sends them with the resource id and time range inside a launched
 * coroutine. The view state starts at Initial, and nothing here changes it. Service errors are
 * logged and dropped.
 */
package velvitro.reader_kotlin.uitls.openmanager.viewmodel

import android.util.Log
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import velvitro.reader.base.view.App
import velvitro.reader.usecases.GetUserTokenUseCase
import velvitro.reader.usecases.externallink.ExternalLinkService
import velvitro.reader.utils.AppUtils
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.recoverPass.viewmodels.RecoverPassViewModel.RecoverPassState

class ExternalLinkViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val postExternalLinkServices: ExternalLinkService,
    private val getLocalUserId: GetUserTokenUseCase
) : ScopedViewModel(uiDispatcher) {

    private val _viewState = MutableStateFlow<RecoverPassState>(
        RecoverPassState.Initial
    )

    val viewState: StateFlow<RecoverPassState>
        get() = _viewState

    init {
        // Runs once at construction, before any call to openExternalLink launches work.
        initScope()
    }

    fun getDeviceUserAgent():String{
        return AppUtils.getUserAgent()
    }

    /**
     * Fire-and-forget: returns the launched Job, and startTime and endTime pass through unchanged.
     */
    fun openExternalLink(
        resourceId: String,
        startTime: Long,
        endTime: Long
    ) = launch {

        val userId = getLocalUserId.getUserId()
        val appName =
            App.getAppContext().getString(R.string.app_name_branding)
        val deviceUserAgent = AppUtils.getUserAgent()
        val timeZone = AppUtils.getTimeZone()
        // The service returns a flow, and the empty collect() drives it while discarding any
        // emitted values.
        postExternalLinkServices(
            userId = userId,
            appName = appName,
            deviceUserAgent = deviceUserAgent,
            timeZone = timeZone,
            resourceId = resourceId,
            startTime = startTime,
            endTime = endTime
        ).catch {
            // Only logs, so collect() completes normally and callers never see the failure.
            Log.e("ExternalLinkViewModel", "Error open external link")
        }.collect()
    }
}
