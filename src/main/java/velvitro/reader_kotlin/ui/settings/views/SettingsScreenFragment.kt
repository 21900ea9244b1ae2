/*
 * Sets two switches from AppPreferences and forwards every toggle to SettingsScreenViewModel,
 * which decides what is stored and applied. Nothing is observed back, so the switches show the
 * stored values as they were when the view was built.
 */
package velvitro.reader_kotlin.ui.settings.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import app.main.fragments.BaseToolbarFragment
import es.velvitro.digitalbaseltd.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader.utils.AppPreferences
import velvitro.reader_kotlin.ui.settings.viewmodels.SettingsScreenViewModel

/** The screen settings: the screen kept on while reading, and dark mode. */
class SettingsScreenFragment : BaseToolbarFragment() {

    private val viewModel: SettingsScreenViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_settings_screen, container, false)
        view.findViewById<CompoundButton>(R.id.settingsScreenPowerOn).apply {
            // The value is set before the listener is attached, so the starting state does not
            // reach the view model as a change.
            isChecked = AppPreferences.getInstance().isScreenPowerOn
            setOnCheckedChangeListener { _, checked -> viewModel.notifyScreenPowerOn(checked) }
        }
        view.findViewById<CompoundButton>(R.id.settingsDarkMode).apply {
            isChecked = AppPreferences.getInstance().isSettingsMode
            setOnCheckedChangeListener { _, checked -> viewModel.notifyThemeChanged(checked) }
        }
        return view
    }
}
