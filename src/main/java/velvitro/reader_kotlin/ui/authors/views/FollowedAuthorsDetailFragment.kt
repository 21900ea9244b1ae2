/*
 * Shows the followed authors in a vertical list, with an Unfollow on each row. The first load and
 * every unfollow both go through show. show takes the first list a request emits, copies it into
 * authors and redraws the whole adapter. So the screen shows the latest answer, not a local edit.
 */
package velvitro.reader_kotlin.ui.authors.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.presentation.model.follows.ui.FollowedAuthorItem
import app.user.records.RecordsByIdsQuery
import app.user.records.UserRecordsQuery
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import velvitro.reader.domain.author.FollowedAuthor
import velvitro.reader.utils.AppPreferences
import velvitro.reader_kotlin.ui.authors.viewmodels.ItemFollowedAuthorViewModel

/**
 * The authors the patron follows (layout fragment_followed_authors_detail, a row item_followed_author each, coloured
 * by its place); an author's Unfollow stops following them.
 */
class FollowedAuthorsDetailFragment : Fragment() {

    /**
     * Supplies the initial list; fetchFollowedAuthors is called once each time the view is
     * created.
     */
    private val followedAuthors: UserRecordsQuery by inject()
    private val unfollowAuthors: RecordsByIdsQuery by inject()
    /**
     * Backing list of AuthorsAdapter; only show replaces its contents, and onBindViewHolder and
     * getItemCount read it by position.
     */
    private val authors = ArrayList<FollowedAuthor>()
    private lateinit var list: RecyclerView

    /**
     * Read from preferences on every access, so each request uses the user id current when it is
     * built.
     */
    private val userId: String
        get() = AppPreferences.getInstance().userId

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_followed_authors_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        list = view.findViewById(R.id.followed_authors)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = AuthorsAdapter()
        show(followedAuthors.fetchFollowedAuthors(userId))
    }

    /** Lists the authors the request answers with: those the patron follows. */
    private fun show(request: Flow<List<FollowedAuthor>>) = viewLifecycleOwner.lifecycleScope.launch {
        val followed = try {
            // first takes only the first emission and stops collecting; a flow that completes
            // without emitting throws NoSuchElementException here, which lands in the catch below.
            request.first()
        } catch (e: Exception) {
            Toast.makeText(requireContext(), R.string.REUSABLE_KEY_GENERIC_ERROR, Toast.LENGTH_LONG).show()
            // On failure the list and the empty view keep whatever they showed before.
            return@launch
        }
        authors.clear()
        authors.addAll(followed)
        list.adapter?.notifyDataSetChanged()
        // empty_lists is shown only when the answer had no authors and hidden otherwise,
        // recomputed on every successful answer.
        requireView().findViewById<View>(R.id.empty_lists).visibility = if (authors.isEmpty()) View.VISIBLE else View.GONE
    }

    private inner class AuthorsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_followed_author, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val author = authors[position]
            // A fresh view model is made on each bind and given the row position; colorBackground
            // is read right after, and the !! needs bind to have set it.
            val item = ItemFollowedAuthorViewModel().apply { bind(FollowedAuthorItem(author.author.name), position) }
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, item.colorBackground.value!!))
            holder.itemView.findViewById<TextView>(R.id.author_name).text = item.name.value
            holder.itemView.findViewById<View>(R.id.author_unfollow).setOnClickListener {
                // The author is captured at bind time, so the tap unfollows that row's author id
                // alone, and the answer replaces the whole list.
                show(unfollowAuthors.unfollowAuthors(userId, listOf(author.id)))
            }
        }

        override fun getItemCount() = authors.size
    }
}
