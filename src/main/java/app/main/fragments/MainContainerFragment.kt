package app.main.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import catalog.model.CatalogUi
import es.velvitro.digitalbaseltd.R
import velvitro.reader.main.view.MainNavigator
import velvitro.reader.record.model.network.RegisterView

/**
 * Base of the main screen's sections (catalog, bookshelf, history, challenges, account). The section's own view
 * (createContentView) fills the main frame; a screen opened from the section (replaceSecondaryFragment) covers it
 * in the secondary frame until back closes it.
 */
abstract class MainContainerFragment : BaseToolbarFragment() {

    abstract fun createContentView(): View?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_main_container, container, false)
        val content = createContentView()
        // Sections keep their view between onCreateView calls: it leaves the frame of the previous view first.
        (content?.parent as? ViewGroup)?.removeView(content)
        view.findViewById<FrameLayout>(R.id.main_frame).addView(content)
        return view
    }

    fun setupToolbar(title: String, showBackButton: Boolean) {
        setTitle(title, showBackButton)
    }

    fun replaceSecondaryFragment(newFragment: Fragment, tag: String) {
        childFragmentManager.beginTransaction()
            .replace(R.id.secondary_frame, newFragment, tag)
            .addToBackStack(tag)
            .commit()
        // The section sets up the new screen's views right after (LogOutViewFragment.updateViewsForAction)
        childFragmentManager.executePendingTransactions()
        updateMainFrameVisibility(true)
    }

    fun hasSecondaryFragment(): Boolean = childFragmentManager.backStackEntryCount > 0

    /** Back closes the screen on top of the section; true when there was one. */
    fun closeSecondaryFragment(): Boolean {
        if (!hasSecondaryFragment()) return false
        childFragmentManager.popBackStackImmediate()
        // The section's title shows again (a record card leaves the toolbar without one)
        applyStoredTitle()
        if (!hasSecondaryFragment()) updateMainFrameVisibility(false)
        return true
    }

    /** [isShowing]: a secondary screen covers the section, so its own view is hidden. */
    open fun updateMainFrameVisibility(isShowing: Boolean) {
        view?.findViewById<View>(R.id.main_frame)?.visibility = if (isShowing) View.GONE else View.VISIBLE
    }

    fun showErrorView() {
        view?.findViewById<View>(R.id.main_error)?.visibility = View.VISIBLE
    }

    fun clearMainFrame() {
        view?.findViewById<View>(R.id.main_error)?.visibility = View.GONE
    }

    fun showRecordById(recordId: String, origin: RegisterView) {
        (activity as? MainNavigator)?.openRecord(recordId, origin)
    }

    fun showFragmentById(listId: Int) {
        (activity as? MainNavigator)?.openList(listId.toString())
    }

    fun showCatalogResults(catalogUi: CatalogUi) {
        (activity as? MainNavigator)?.openCollection(catalogUi.id.toString())
    }
}
