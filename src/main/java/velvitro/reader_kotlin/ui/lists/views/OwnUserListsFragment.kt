/*
 * Connects the own-lists screen to OwnUserListsViewModel. The lists go to the view model's adapter
 * and the favourites to a RecyclerRecordsView. Navigation arrives as events that open a list, a
 * record, the favourites or the new-list dialog. Creating a list is done here with
 * ManageListsUseCase, and its result is handed to the view model's refresh. Each time the view is
 * created the adapter is cleared and the lists and favourites are loaded again, after every
 * observer and the state collector are in place.
 */
package velvitro.reader_kotlin.ui.lists.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.usecases.lists.ManageListsUseCase
import app.features.ui.lists.dialogs.ListNameDialog
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader.domain.userlist.UserList
import velvitro.reader.main.view.MainActivity
import velvitro.reader.record.model.network.RegisterView
import velvitro.reader.utils.AppPreferences
import velvitro.reader_kotlin.data.toListItemRecord
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView
import velvitro.reader_kotlin.ui.favorites.views.FavoritesFragment
import velvitro.reader_kotlin.ui.lists.viewmodels.OwnUserListsViewModel

/**
 * The patron's own lists (layout fragment_own_user_lists): a tap on a list opens it (UserListDetailFragment, where it
 * is renamed or deleted), on a title opens its record; a new list is made here. Above them the favourites, whose title
 * opens them all.
 */
class OwnUserListsFragment : Fragment() {

    private val viewModel: OwnUserListsViewModel by viewModel()
    private val manageLists: ManageListsUseCase by inject()

    /**
     * Read from the preferences on every use, not cached.
     */
    private val userId: String
        get() = AppPreferences.getInstance().userId

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_own_user_lists, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val favorites = view.findViewById<RecyclerRecordsView>(R.id.favorites)
        val favoritesTitle = view.findViewById<TextView>(R.id.favorites_title)
        favorites.setOnItemClickResource { open(it.id) }
        favoritesTitle.setOnClickListener { viewModel.navigateToFavorites() }
        view.findViewById<View>(R.id.new_list).setOnClickListener { viewModel.onClickAddList() }
        view.findViewById<RecyclerView>(R.id.lists).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = viewModel.adapter
        }
        viewModel.favoriteRecords.observe(viewLifecycleOwner) { favorites.setRecordItems(it) }
        viewModel.favoriteElements.observe(viewLifecycleOwner) {
            // The count follows the label, so a count of 4 gives the label then " (4)".
            favoritesTitle.text = getString(R.string.REUSABLE_KEY_FAVORITES) + " ($it)"
        }
        viewModel.visibilityFavorites.observe(viewLifecycleOwner) { favorites.visibility = it }
        viewModel.visibilityEmptyViewFavorites.observe(viewLifecycleOwner) {
            view.findViewById<View>(R.id.favorites_empty).visibility = it
        }
        viewModel.navigateToDetail.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { if (it == -1) openFavorites() else (requireActivity() as MainActivity).openList(it.toString()) }
        }
        viewModel.navigateToResource.observe(viewLifecycleOwner) { event -> event.getContentIfNotHandled()?.let(::open) }
        viewModel.navigateAddList.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                // The dialog starts with an empty name. The new list reaches the view model's
                // refresh only after the request answers; a failure shows the error toast instead.
                ListNameDialog.show(requireContext(), "", { name ->
                    change(manageLists.createList(userId, name, "", false, null)) { viewModel.refresh(it.toListItemRecord()) }
                })
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewState.collect {
                val empty = it is OwnUserListsViewModel.ViewState.Content && it.emptyData
                view.findViewById<View>(R.id.empty_lists).visibility = if (empty) View.VISIBLE else View.GONE
            }
        }
        // Read again each time they show: a list opened from here may have been renamed or deleted there
        viewModel.adapter.clear()
        viewModel.loadData()
        viewModel.loadFavorites()
    }

    /** Sends a change of a list; the lists shown follow once the library has taken it. */
    private fun change(request: Flow<UserList>, onDone: (UserList) -> Unit) = viewLifecycleOwner.lifecycleScope.launch {
        try {
            onDone(request.first())
        } catch (e: Exception) {
            failed()
        }
    }

    private fun failed() = Toast.makeText(requireContext(), R.string.REUSABLE_KEY_GENERIC_ERROR, Toast.LENGTH_LONG).show()

    /**
     * Needs a MainActivity host; any other host makes the cast throw.
     */
    private fun open(recordId: String) = (requireActivity() as MainActivity).openRecord(recordId, RegisterView.LISTS)

    private fun openFavorites() =
        (requireActivity() as MainActivity).sectionOnScreen().replaceSecondaryFragment(FavoritesFragment(), FavoritesFragment.TAG)
}
