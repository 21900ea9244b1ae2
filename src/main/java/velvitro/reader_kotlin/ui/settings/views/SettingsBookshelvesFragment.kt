/*
 * onCreateView calls loadSettings and reads the LiveData values straight away to fill the
 * controls. Each control gets its listener only after its starting value is set, so filling the
 * form writes nothing back. The position of a radio button in types is the stored download type: 0
 * for always, 1 for the size limit and 2 for never.
 */
package velvitro.reader_kotlin.ui.settings.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioGroup
import androidx.core.widget.doAfterTextChanged
import app.main.fragments.BaseToolbarFragment
import es.velvitro.digitalbaseltd.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader_kotlin.ui.settings.viewmodels.SettingsBookshelvesViewModel

/** The bookshelf's download policy: when titles download (ImageCachePolicy order), the size limit, Wi-Fi only. */
class SettingsBookshelvesFragment : BaseToolbarFragment() {

    private val viewModel: SettingsBookshelvesViewModel by viewModel()
    /**
     * The list order is the stored value, so reordering it changes what saved preferences mean.
     */
    private val types = listOf(R.id.settingsDownloadAlways, R.id.settingsDownloadLimitSize, R.id.settingsDownloadNever)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_settings_bookshelves, container, false)
        viewModel.loadSettings()
        val limit = view.findViewById<EditText>(R.id.settingsDownloadLimitMb)
        view.findViewById<RadioGroup>(R.id.settingsDownloadType).apply {
            // A stored type outside 0..2, such as 5 or -1, checks the first button.
            check(types.getOrElse(viewModel.downloadType.value ?: 0) { types[0] })
            setOnCheckedChangeListener { _, id -> viewModel.notifyDownloadType(types.indexOf(id)) }
        }
        limit.setText(viewModel.downloadLimitSize.value?.toString())
        // Text that is not a whole number, such as an empty field or 12.5, saves nothing. Every
        // valid keystroke saves, so typing 100 stores 1, then 10, then 100.
        limit.doAfterTextChanged { text -> text.toString().toIntOrNull()?.let { viewModel.notifyDownloadLimitSize(it) } }
        view.findViewById<CompoundButton>(R.id.settingsDownloadOnlyWifi).apply {
            // With no value, the switch shows on, matching the view model's default.
            isChecked = viewModel.downloadOnlyWifi.value ?: true
            setOnCheckedChangeListener { _, onlyWifi -> viewModel.notifyDownloadOnlyWifi(onlyWifi) }
        }
        return view
    }
}
