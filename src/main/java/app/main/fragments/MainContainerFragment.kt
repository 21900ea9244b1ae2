package app.main.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import es.velvitro.digitalbaseltd.R

/**
 * Holds the main screen's sections (catalog, bookshelf, notifications, account) and the record opened from a link
 * or a list. Each section shows its title here; a section's own fragment goes into R.id.section_container.
 */
class MainContainerFragment : Fragment() {

    enum class Section(val titleRes: Int) {
        CATALOG(R.string.MAIN_SECTION_CATALOG),
        BOOKSHELF(R.string.MAIN_SECTION_BOOKSHELF),
        NOTIFICATIONS(R.string.MAIN_SECTION_NOTIFICATIONS),
        ACCOUNT(R.string.MAIN_SECTION_ACCOUNT)
    }

    /** The section on screen; null until the presenter routes to one. */
    var currentSection: Section? = null
        private set

    /** The record opened on top of the section, if any. */
    var openedRecordId: String? = null
        private set

    private var title: TextView? = null
    private var detail: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_main_container, container, false)
        title = view.findViewById(R.id.section_title)
        detail = view.findViewById(R.id.section_detail)
        render()
        return view
    }

    override fun onDestroyView() {
        title = null
        detail = null
        super.onDestroyView()
    }

    fun showSection(section: Section) {
        currentSection = section
        openedRecordId = null
        render()
    }

    fun openRecord(recordId: String) {
        openedRecordId = recordId
        render()
    }

    /** Back from a record goes to its section; true when there was one to close. */
    fun closeRecord(): Boolean {
        if (openedRecordId == null) return false
        openedRecordId = null
        render()
        return true
    }

    private fun render() {
        title?.text = currentSection?.let { getString(it.titleRes) } ?: ""
        detail?.text = openedRecordId?.let { getString(R.string.MAIN_RECORD_OPENED, it) } ?: ""
    }
}
