/*
 * Sends a user's issue report to the Zendesk support desk as a new request and publishes each step
 * of that through a state flow. Construction starts the coroutine scope and sets up the SDK with
 * an anonymous identity. After that, sendReport can be called: it sets Sending, and the SDK
 * callback later sets Sent or Failed. onCleared tears the scope down again.
 */
package velvitro.reader_kotlin.ui.recordcard.viewmodels

import android.content.Context

import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback

import es.velvitro.digitalbaseltd.R

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import velvitro.reader.utils.instance.AppInstance
import velvitro.reader.utils.data.AnalyticsTracker
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk
import zendesk.support.CreateRequest
import zendesk.support.Request
import zendesk.support.Support

class ReportIssueViewModel(uiDispatcher: CoroutineDispatcher, val context: Context ) :
    ScopedViewModel(uiDispatcher) {

    /**
     * Only this class writes the state. It starts as Idle and is exposed read-only as viewState.
     */
    private val _viewState = MutableStateFlow<ViewState>(ViewState.Idle)
    val viewState: StateFlow<ViewState> get() = _viewState

    sealed class ViewState {
        object Idle : ViewState()
        object Sending : ViewState()
        object Sent : ViewState()
        object Failed : ViewState()
    }

    init {
        initScope()
        initZendeskSDK()
    }

    /**
     * Support is set up from the Zendesk instance, so it has to come after Zendesk.INSTANCE.init.
     * The anonymous identity is set last, so any request created later carries the name identifier
     * from resources.
     */
    private fun initZendeskSDK() {
        // The app id and OAuth client are each wrapped in a new String built from the values
        // AppInstance holds. The desk URL comes from resources.
        Zendesk.INSTANCE.init(
            context, context.resources.getString(R.string.zendesk_url), String(
                AppInstance.getInstance().zendeskAppId
            ), String(AppInstance.getInstance().zendeskOauthClient)
        )
        Support.INSTANCE.init(Zendesk.INSTANCE)
        Zendesk.INSTANCE.setIdentity(
            AnonymousIdentity.Builder()
                .withNameIdentifier(context.resources.getString(R.string.ZENDESK_NAME_ID))
                .build()
        )
    }

    override fun onCleared() {
        destroyScope()

        super.onCleared()
    }

    /**
     * State moves to Sending before the request is built. Only the callback moves it on from
     * there.
     */
    fun sendReport(subject: String, description: String) {
        _viewState.value = ViewState.Sending
        val requestProvider = Support.INSTANCE.provider()?.requestProvider()
        var updateRequest = CreateRequest()
        updateRequest.subject = subject
        updateRequest.description = description
        requestProvider?.createRequest(updateRequest,
            object : ZendeskCallback<Request?>() {
                override fun onSuccess(result: Request?) {
                    // The analytics event is tracked only after the desk has accepted the request,
                    // never on error.
                    AnalyticsTracker.getInstance().trackEvent("EVENT_REPORT_ISSUE_OK")
                    _viewState.value = ViewState.Sent
                }

                override fun onError(errorResponse: ErrorResponse) {
                    _viewState.value = ViewState.Failed
                }
            })
    }
}
