/*
 * Shows the followed lists from the view model's adapter and offers an unfollow dialog when one is
 * tapped. Loading starts in onCreate, not with each view, so a view rebuilt from the back stack
 * shows the rows the adapter already holds. The empty view follows the view model's state flow,
 * which is collected while the view exists.
 */
package velvitro.reader_kotlin.ui.lists.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader_kotlin.ui.lists.viewmodels.FollowedUserListsViewModel
import velvitro.reader_kotlin.ui.lists.viewmodels.OwnUserListsViewModel.ViewState

/**
 * The lists the patron follows (layout fragment_followed_user_lists); a tap on one offers to stop following it.
 */
class FollowedUserListsFragment : Fragment() {

    private val viewModel: FollowedUserListsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_followed_user_lists, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.adapter.setOnListClickListener { list ->
            AlertDialog.Builder(requireContext())
                .setTitle(list.title)
                .setPositiveButton(R.string.LISTS_UNFOLLOW) { _, _ -> viewModel.unfollow(list.id) }
                .setNegativeButton(R.string.REUSABLE_KEY_CANCEL, null)
                .show()
        }
        view.findViewById<RecyclerView>(R.id.followed_lists).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = viewModel.adapter
        }
        // The collection stops when the view is destroyed. A StateFlow hands its current value
        // first, so the empty view is right as soon as collection starts.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewState.collect {
                // Idle, Error and Content with data all hide the empty view.
                val empty = it is ViewState.Content && it.emptyData
                view.findViewById<View>(R.id.empty_lists).visibility = if (empty) View.VISIBLE else View.GONE
            }
        }
    }
}
