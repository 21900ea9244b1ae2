/*
 * Lists the favourites that FavoritesViewModel publishes and mirrors each published list into a
 * local copy for its adapter. The rows are built in code, not inflated. A removal goes through the
 * view model, and the row disappears only when the view model publishes the shortened list.
 */
package velvitro.reader_kotlin.ui.favorites.views

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.digitalbaseltd.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader.domain.favorites.FavoriteRecord
import velvitro.reader.main.view.MainActivity
import velvitro.reader.record.model.network.RegisterView
import velvitro.reader_kotlin.ui.favorites.viewmodels.FavoritesViewModel

/**
 * The patron's favourites (layout fragment_favorites): a tap on one opens its record, its Remove takes it out of them.
 */
class FavoritesFragment : Fragment() {

    private val viewModel: FavoritesViewModel by viewModel()
    /**
     * The adapter's backing list, replaced wholesale by the observer.
     */
    private val favorites = ArrayList<FavoriteRecord>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_favorites, container, false).apply { setBackgroundColor(Color.WHITE) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.favorites_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = FavoritesAdapter()
        // Each published list replaces the copy and redraws everything; empty_lists shows only
        // when that list is empty.
        viewModel.favorites.observe(viewLifecycleOwner) {
            favorites.clear()
            favorites.addAll(it)
            list.adapter?.notifyDataSetChanged()
            view.findViewById<View>(R.id.empty_lists).visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
        // Called every time the view is created, so each new view asks for the first page again.
        viewModel.loadFavorites()
    }

    private inner class FavoritesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The title gets zero width with weight 1, so it fills the space the Remove label
            // leaves; the ids let onBindViewHolder find both views.
            val row = LinearLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(TextView(context).apply { id = R.id.favorite_title },
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(TextView(context).apply { id = R.id.favorite_remove; setText(R.string.FAVORITES_REMOVE) })
            }
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val favorite = favorites[position]
            holder.itemView.findViewById<TextView>(R.id.favorite_title).apply {
                text = favorite.title
                // The host activity must be MainActivity, or the cast throws on tap.
                setOnClickListener { (requireActivity() as MainActivity).openRecord(favorite.id, RegisterView.LISTS) }
            }
            // The view model removes this captured favorite from its list by equality.
            holder.itemView.findViewById<View>(R.id.favorite_remove).setOnClickListener { viewModel.removeFavorite(favorite) }
        }

        override fun getItemCount() = favorites.size
    }

    companion object {
        const val TAG = "favorites"
    }
}
