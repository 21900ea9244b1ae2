package velvitro.reader_kotlin.ui.settings.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import app.main.fragments.BaseToolbarFragment
import es.velvitro.digitalbaseltd.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader_kotlin.ui.settings.viewmodels.SettingsHoldsViewModel

/**
 * Whether a hold is borrowed as soon as it is ready: read from the patron's profile on the server (the switch waits for
 * it), sent there when changed.
 */
class SettingsHoldsFragment : BaseToolbarFragment() {

    private val viewModel: SettingsHoldsViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_settings_holds, container, false)
        val switch = view.findViewById<CompoundButton>(R.id.settingsAutoAcceptHolds)
        viewModel.autoAcceptHolds.observe(viewLifecycleOwner) { enabled ->
            switch.setOnCheckedChangeListener(null)
            switch.isEnabled = true
            switch.isChecked = enabled
            switch.setOnCheckedChangeListener { _, accept -> viewModel.notifyAutoAcceptHolds(accept) }
        }
        viewModel.requestFailed.observe(viewLifecycleOwner) { showErrorMessage(R.string.REUSABLE_KEY_GENERIC_ERROR) }
        viewModel.requestAutoAcceptHolds()
        return view
    }
}
