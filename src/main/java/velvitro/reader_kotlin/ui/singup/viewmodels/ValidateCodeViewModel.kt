/*
 * Validates a promotional code and loads app settings for sign-up, launching each request as a
 * coroutine. sendPromoCode sets viewState to Validated when the validation flow starts, then to
 * Content with either success or an error. getConfiguration publishes the loaded settings through
 * LiveData. initScope is called once in init, before either method can launch.
 */
package velvitro.reader_kotlin.ui.singup.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

import velvitro.reader.domain.config.Configuration
import velvitro.reader.utils.data.AnalyticsTracker
import velvitro.reader.usecases.GetSettingsUseCase
import velvitro.reader.usecases.promocode.ValidateCodeUseCase
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

class ValidateCodeViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getConfiguration: GetSettingsUseCase,
    private val validateCode: ValidateCodeUseCase
) :
    ScopedViewModel(uiDispatcher) {

    private val _viewState = MutableStateFlow<ViewState>(ViewState.Idle)
    val viewState: StateFlow<ViewState> = _viewState

    private var _promoCode = MutableLiveData<String>()
    val promoCode: LiveData<String> = _promoCode

    private val _configuration = MutableLiveData<Configuration?>()
    val configuration: LiveData<Configuration?> = _configuration

    init {
        initScope()
    }

    sealed class ViewState {
        object Idle : ViewState()
        object Validated : ViewState()
        data class Content(
            val success: Boolean = false,
            val codePromotional: String = "",
            val errorMessage: String? = null
        ) : ViewState()
    }

    /**
     * Each value the flow emits produces Content with the submitted code, so sendPromoCode("ABC")
     * goes Validated, then Content(success = true, codePromotional = "ABC", errorMessage = "").
     */
    fun sendPromoCode(promoCode: String) = launch {
        validateCode.validate(promoCode)
            .onStart {
                _viewState.value = ViewState.Validated
            }
            .catch { throwable ->
                if (isConnectionAvailable())
                    _viewState.value = ViewState.Content(errorMessage = throwable.localizedMessage)
                else
                    _viewState.value = ViewState.Content()
            }
            .collect {
                // The event is tracked once for each emitted value.
                AnalyticsTracker.getInstance().trackEvent("EVENT_SIGNUP_VALIDATE_CODE_OK")
                _viewState.value = ViewState.Content(success = true, codePromotional = promoCode, errorMessage = "")
            }
    }

    fun getConfiguration() = launch {
        // The settings result may be null, and the LiveData type allows it.
        _configuration.value = getConfiguration.getSettings()
    }
}
