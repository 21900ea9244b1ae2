/*
 * Handles settings-screen actions: a synchronous accessibility check, a synchronous screen
 * power-on write and an asynchronous theme change. A theme change launches a coroutine that
 * collects the use case's flow into ThemeChangedEmitter, which applies the night mode.
 */
package velvitro.reader_kotlin.ui.settings.viewmodels

import velvitro.reader.usecases.GetSettingsUseCase
import velvitro.reader.usecases.ObserveEnabledUseCase
import velvitro.reader.usecases.SetAutoLoginUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

class SettingsScreenViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val storeSettingsScreenPowerOn: SetAutoLoginUseCase,
    private val storeSettingsMode: ObserveEnabledUseCase,
    private val getConfiguration: GetSettingsUseCase
) : ScopedViewModel(uiDispatcher) {

    /**
     * Idle is the only state defined, so viewState never changes.
     */
    private val _viewState = MutableStateFlow<ViewState>(ViewState.Idle)
    val viewState: StateFlow<ViewState> get() = _viewState

    init {
        initScope()
    }

    fun isAccessibleActive(): Boolean {
        // A null settings result counts as inactive and returns false.
        return getConfiguration.getSettings()?.isAccessibilityActive ?: false
    }

    fun notifyScreenPowerOn(powerOn: Boolean){
        storeSettingsScreenPowerOn.setScreenPowerOn(powerOn)
    }

    fun notifyThemeChanged(enabled: Boolean) {
        // Each call launches its own collection, one per theme toggle.
        launch {
            storeSettingsMode.observeEnabled(enabled).collect(ThemeChangedEmitter())
        }
    }

    sealed class ViewState {
        object Idle: ViewState()
    }
}
