package app.settings.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding2.ActivitySettingsLanguageBinding2
import app.main.fragments.BaseActivity
import app.main.fragments.BaseToolbarFragment
import es.velvitro.digitalbaseltd.R

/**
 * The languages of the app (activity_settings_language, LanguageAdapter). A language picked is stored and the main
 * screen is made again in it (BaseActivity.changeLanguage); its login then sends the language with the patron's data.
 */
class SettingsLanguageFragment : BaseToolbarFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ActivitySettingsLanguageBinding2(null, inflater.inflate(R.layout.activity_settings_language, container, false))
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvList.adapter = LanguageAdapter(requireActivity() as BaseActivity)
        return binding.root
    }
}
