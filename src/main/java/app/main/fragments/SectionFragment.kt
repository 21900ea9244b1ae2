package app.main.fragments

import android.view.View
import android.widget.TextView

/**
 * Stands in on the main screen for a section whose own screen is not in the build yet: it shows the section's
 * title, and the record opened on top of it.
 */
class SectionFragment : MainContainerFragment() {

    private var text: TextView? = null

    override fun createContentView(): View = TextView(requireContext()).also {
        it.setPadding(32, 32, 32, 32)
        text = it
        showText(requireArguments().getString(ARG_TITLE).orEmpty())
    }

    fun showText(value: String) {
        text?.text = value
    }

    companion object {
        private const val ARG_TITLE = "title"

        @JvmStatic
        fun newInstance(title: String) = SectionFragment().apply { arguments = android.os.Bundle().apply { putString(ARG_TITLE, title) } }
    }
}
