/*
 * Shows CatalogUi rows in a RecyclerView, each holder binding its item through its own
 * CatalogItemViewModel. setItems replaces the whole list and redraws every row. Click callbacks
 * are read when a tap happens, so the owner can set them after holders exist. Card and detail taps
 * look up the current item and pass it on only when it has no user lists; taps on records inside a
 * row go straight to onItemClick.
 */
package catalog.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feature.screens.home.adapter.model.CatalogRecord
import app.databinding2.ItemCatalogBinding
import catalog.model.CatalogUi
import es.velvitro.digitalbaseltd.R
import velvitro.reader.utils.AppUtils
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogItemViewModel

class CatalogAdapter : RecyclerView.Adapter<CatalogAdapter.ViewHolder>() {

    var onCatalogClick: ((CatalogUi) -> Unit)? = null
    var onItemClick: ((CatalogRecord) -> Unit)? = null

    /**
     * setItems copies elements into this list, so later changes to the caller's list have no
     * effect until setItems is called again.
     */
    private val items = ArrayList<CatalogUi>()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =  ItemCatalogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    fun setItems(items: List<CatalogUi>) {
        this.items.clear()
        this.items.addAll(items)
        // Rebinding every row also updates the last-item margin when the list length changes.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(private val binding: ItemCatalogBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Created once per holder and rebound each time the holder is reused.
         */
        private val viewModel = CatalogItemViewModel()
        init {
            binding.catalogCard.setOnClickListener(::onCardClick)
            binding.catalogDetail.setOnClickListener(::onDetailClick)
            binding.recordList.setOnItemClickResource { onItemClick?.invoke(it) }
        }

        private fun onCardClick(view: View) {
            val position = adapterPosition
            // Holders being removed report NO_POSITION (-1), which would throw if used as an
            // index.
            if (position == RecyclerView.NO_POSITION) return
            val catalogUi  = items[position]
            // Catalogs with user lists ignore card taps.
            if (catalogUi.userLists.isEmpty())
                onCatalogClick?.invoke(catalogUi)
        }

        private fun onDetailClick(view: View) {
            val position = adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            val catalogUi  = items[position]
            if (catalogUi.userLists.isEmpty())
                onCatalogClick?.invoke(catalogUi)
        }

        fun bind(item: CatalogUi) {
            // The last catalog gets an extra bottom margin
            val isLastItem = adapterPosition == itemCount - 1
            if (isLastItem) {
                val params = itemView.layoutParams as RecyclerView.LayoutParams
                // With 5 items, only position 4 gets the 16dp bottom margin.
                params.setMargins(0, 0, 0, AppUtils.dpToPx(16))
            } else {
                (itemView.layoutParams as? RecyclerView.LayoutParams)?.setMargins(0, 0, 0, 0)
            }
            // Puts the item name into the localized label for accessibility.
            val contentDescription = String.format(
                itemView.context.getString(R.string.STRING_NAVIGATE_TO_LABEL),
                item.name
            )
            viewModel.bind(itemView, item, contentDescription)
            binding.setViewModel(viewModel)
        }
    }
}
