/*
 * Shows a growing list of search hits, each in a data-bound row. addSearchResults appends hits and
 * records the search term that all rows are bound with, and clear empties the list. A tap on a row
 * finds the item by the holder's current adapter position and passes that item's idRef and
 * location to itemClickListener. A theme, once set, recolours each row as it is bound.
 */
package j.b.c.t.a.search.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.main.databinding.SearchWordItemBinding
import velvitro.reader.domain.search.TextFound
import velvitro.reader.reader.navigationBar.view.model.FontTheme
import velvitro.reader_kotlin.ui.reader.search.viewsmodels.SearchWordItemViewModel

class SearchWordAdapter : RecyclerView.Adapter<SearchWordAdapter.SearchWordViewHolder> (){

    private val items = mutableListOf<TextFound>()
    /**
     * Shared by every row; each addSearchResults call replaces it, so rows bound after that use
     * the newest term.
     */
    private var searchText = ""
    private var theme: FontTheme? = null
    var itemClickListener: ((Pair<String, String>) -> Unit)? = null

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SearchWordViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchWordViewHolder {
        val binding = SearchWordItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SearchWordViewHolder(binding)
    }

    /**
     * Only the new range is announced: with 5 items held and 3 added, positions 5 to 7 are
     * reported as inserted.
     */
    fun addSearchResults(newItems: List<TextFound>, textFounded: String) {
        val startPosition = items.size
        searchText = textFounded
        items.addAll(newItems)
        notifyItemRangeInserted(startPosition, newItems.size)
    }

    /**
     * The theme is read only in bind, so rows already on screen keep their colours until they are
     * bound again.
     */
    fun setTheme(theme: FontTheme) {
        this.theme = theme
    }

    override fun getItemCount(): Int = items.size

    inner class SearchWordViewHolder(private val binding: SearchWordItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * One view model per holder, bound again for each item the holder shows.
         */
        private val viewModel = SearchWordItemViewModel()

        init {
            binding.container.setOnClickListener {
                onItemClicked(this@SearchWordAdapter, this@SearchWordViewHolder, it)
            }
        }

        private fun onItemClicked(adapter: SearchWordAdapter, holder: SearchWordViewHolder, view: View){
            val position = holder.adapterPosition
            // The holder may have no position, for example while its row is being removed after
            // clear, and then the tap is ignored.
            if (position == RecyclerView.NO_POSITION) return
            val item = adapter.items[position]
            adapter.itemClickListener?.invoke(Pair(item.idRef, item.location))
        }

        fun bind(item: TextFound) {
            viewModel.bind(item, searchText, itemView.context)
            binding.viewModel = viewModel

            theme?.let {
                // Color.parseColor throws IllegalArgumentException if a theme colour string cannot
                // be parsed.
                binding.titleText.setTextColor(Color.parseColor(it.titleColor))
                binding.descriptionText.setTextColor(Color.parseColor(it.textColor))
                binding.container.setBackgroundColor(Color.parseColor(it.backgroundColor))
                binding.divider.setBackgroundColor(Color.parseColor(it.dividerColor))
            }
        }
    }
}
