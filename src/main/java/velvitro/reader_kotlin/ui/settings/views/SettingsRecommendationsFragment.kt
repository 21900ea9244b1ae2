/*
 * Builds one switch bound to SettingsRecommendationsViewModel. The view model's
 * recommendationsChecked sets the switch, and the current value is requested as soon as the view
 * is built. Toggles go back through notifyShowRecommendations.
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
import velvitro.reader_kotlin.ui.settings.viewmodels.SettingsRecommendationsViewModel

/**
 * Whether the patron is shown recommendations: read from the patron's profile on the server (the switch waits for
 * it), sent there when changed.
 */
class SettingsRecommendationsFragment : BaseToolbarFragment() {

    private val viewModel: SettingsRecommendationsViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_settings_recommendations, container, false)
        val switch = view.findViewById<CompoundButton>(R.id.settingsShowRecommendations)
        viewModel.recommendationsChecked.observe(viewLifecycleOwner) { checked ->
            switch.setOnCheckedChangeListener(null)
            // The switch is enabled only once a value has arrived.
            switch.isEnabled = true
            switch.isChecked = checked
            switch.setOnCheckedChangeListener { _, show -> viewModel.notifyShowRecommendations(show) }
        }
        viewModel.requestShowRecommendations()
        return view
    }
}
