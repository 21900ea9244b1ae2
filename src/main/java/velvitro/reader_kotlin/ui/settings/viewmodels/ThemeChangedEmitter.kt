/*
 * Applies each emitted boolean as the app-wide night mode, then, on non-tablet devices, calls
 * openSettings on the current activity cast to MainActivity.
 */
package velvitro.reader_kotlin.ui.settings.viewmodels

import androidx.appcompat.app.AppCompatDelegate
import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.base.view.App
import velvitro.reader.main.view.MainActivity
import velvitro.reader.utils.AppUtils

class ThemeChangedEmitter(): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // true maps to MODE_NIGHT_YES, false to MODE_NIGHT_NO.
        if(value) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        if(!AppUtils.isTablet()) (App.getCurrentActivity() as MainActivity).openSettings()
    }
}
