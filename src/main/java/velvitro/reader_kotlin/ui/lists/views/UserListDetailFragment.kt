/*
 * Shows either a user list or a catalog collection in a three-column grid, chosen by which
 * argument the factory put in the bundle. Every load and every change goes through request, which
 * collects only the first value of a flow in the view's lifecycle scope and shows the error toast
 * on failure. A loaded list decides the controls: its owner gets the edit button, which opens the
 * rename-or-delete dialog. Anyone else gets the follow button, which redraws itself with the
 * opposite state after each successful change.
 */
package velvitro.reader_kotlin.ui.lists.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.core.usecases.lists.FollowedListsUseCase
import app.core.usecases.lists.ManageListsUseCase
import app.data.repository.UserListRepository
import app.feature.screens.home.adapter.model.CatalogRecord
import app.features.ui.lists.dialogs.ListNameDialog
import app.library.sync.LibrarySyncItemsQuery
import app.main.fragments.MainContainerFragment
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import velvitro.reader.domain.userlist.UserList
import velvitro.reader.main.view.MainNavigator
import velvitro.reader.record.model.network.RegisterView
import velvitro.reader.utils.AppPreferences
import velvitro.reader_kotlin.data.server.catalog.toCatalogData
import velvitro.reader_kotlin.data.toCatalogRecord
import velvitro.reader_kotlin.data.toListItemRecord
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView

/**
 * One list (layout fragment_user_list_detail): its name and its titles, a tap opening the record. Another patron's
 * list is followed or unfollowed here, the patron's own renamed or deleted. A collection of the catalog shows its
 * titles the same way.
 */
class UserListDetailFragment : Fragment() {

    private val userLists: UserListRepository by inject()
    private val followedLists: FollowedListsUseCase by inject()
    private val manageLists: ManageListsUseCase by inject()
    private val catalog: LibrarySyncItemsQuery by inject()
    /**
     * Set in onViewCreated. show and the rename callback write to it, so neither may run before
     * the view exists.
     */
    private lateinit var name: TextView

    private val userId: String
        get() = AppPreferences.getInstance().userId

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_user_list_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        name = view.findViewById(R.id.list_detail_name)
        view.findViewById<RecyclerRecordsView>(R.id.list_detail_records).apply {
            layoutManager = GridLayoutManager(context, 3)
            setOnItemClickResource { (requireActivity() as MainNavigator).openRecord(it.id, RegisterView.LISTS) }
        }
        val arguments = requireArguments()
        // ARG_LIST wins when present. Otherwise the collection id is read, and getInt gives 0 for
        // a missing key.
        if (arguments.containsKey(ARG_LIST)) loadList(arguments.getInt(ARG_LIST)) else loadCollection(arguments.getInt(ARG_COLLECTION))
    }

    private fun show(title: String, records: List<CatalogRecord>) {
        name.text = title
        // requireView throws once the view is gone. Answers arrive through request, in the view's
        // lifecycle scope, so they don't reach here after that.
        requireView().findViewById<RecyclerRecordsView>(R.id.list_detail_records).setRecordItems(records)
    }

    private fun loadList(listId: Int) = request(userLists.getList(listId)) { list ->
        show(list.name, list.toListItemRecord().items.orEmpty().map { it.toCatalogRecord() })
        if (list.owner) {
            requireView().findViewById<View>(R.id.list_detail_edit).apply {
                visibility = View.VISIBLE
                setOnClickListener { edit(list) }
            }
        } else {
            showFollowed(list.id, list.followed)
        }
    }

    /** Another patron's list: its button follows it, or stops following it. */
    private fun showFollowed(listId: Int, followed: Boolean) {
        requireView().findViewById<Button>(R.id.list_detail_follow).apply {
            visibility = View.VISIBLE
            setText(if (followed) R.string.LISTS_UNFOLLOW else R.string.LISTS_FOLLOW)
            setOnClickListener {
                // followed is the state captured when the button was drawn. Each success calls
                // showFollowed with the opposite value, which resets the text and the listener.
                // For example, a followed list shows Unfollow; after a successful tap it shows
                // Follow, and its listener now follows.
                val change = if (followed) followedLists.unfollow(userId, listId) else followedLists.follow(userId, listId)
                request(change) { showFollowed(listId, !followed) }
            }
        }
    }

    /** The patron's own list under a new name, or deleted (this screen closes). */
    private fun edit(list: UserList) {
        // The dialog starts with the name now shown, so a rename made earlier on this screen is
        // the starting text.
        ListNameDialog.show(requireContext(), name.text.toString(),
            { newName -> request(manageLists.renameList(userId, list.toListItemRecord(), newName)) { name.text = it.name } },
            { request(manageLists.deleteList(userId, list.id)) { (parentFragment as? MainContainerFragment)?.closeSecondaryFragment() } })
    }

    /**
     * Fetches all collections and keeps the one whose id matches. first throws when none matches,
     * and request's catch turns that into the error toast.
     */
    private fun loadCollection(collectionId: Int) = request(catalog.fetchAll().map { all -> all.first { it.id == collectionId }.toCatalogData() }) {
        show(it.name, it.records.map { record -> record.toCatalogRecord() })
    }

    /** The first answer of the request reaches [onDone]; a failed one says so. */
    private fun <T> request(request: Flow<T>, onDone: (T) -> Unit) = viewLifecycleOwner.lifecycleScope.launch {
        // catch sees only failures upstream of it, so an exception thrown inside onDone isn't
        // turned into a toast. take(1) stops collecting after the first value, and a flow that
        // ends without a value never calls onDone.
        request.catch { Toast.makeText(requireContext(), R.string.REUSABLE_KEY_GENERIC_ERROR, Toast.LENGTH_LONG).show() }
            .take(1).collect { onDone(it) }
    }

    companion object {
        const val TAG = "user_list_detail"
        private const val ARG_LIST = "list_id"
        private const val ARG_COLLECTION = "collection_id"

        @JvmStatic
        fun forList(listId: String) = UserListDetailFragment().apply { arguments = Bundle().apply { putInt(ARG_LIST, listId.toInt()) } }

        @JvmStatic
        fun forCollection(collectionId: String) =
            UserListDetailFragment().apply { arguments = Bundle().apply { putInt(ARG_COLLECTION, collectionId.toInt()) } }
    }
}
