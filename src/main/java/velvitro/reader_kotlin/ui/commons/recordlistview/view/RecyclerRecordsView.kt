/*
 * Keeps its own copy of the records behind a horizontal adapter. setRecordItems swaps the whole
 * list, and the click listener and the selection flag are read at tap time. setLoadNextPage
 * watches scrolling and asks for more. That check compares against records.size, so only a new
 * setRecordItems call with a different count can set off another request.
 */
package velvitro.reader_kotlin.ui.commons.recordlistview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.model.format.IconFormat
import app.feature.screens.home.adapter.model.CatalogRecord
import com.bumptech.glide.Glide
import es.velvitro.digitalbaseltd.R
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView

/**
 * A horizontal carousel of record cards (cover, format icon, title); a tap hands the card's record
 * to the listener set with [setOnItemClickResource].
 */
class RecyclerRecordsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    /**
     * Replaced, not appended to, by setRecordItems; its size is what pagination reports as loaded.
     */
    private val records = ArrayList<CatalogRecord>()
    private var onItemClick: ((CatalogRecord) -> Unit)? = null

    init {
        // setLoadNextPage casts layoutManager back to LinearLayoutManager, so it must stay one.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = RecordsAdapter()
    }

    fun setRecordItems(items: List<CatalogRecord>) {
        records.clear()
        records.addAll(items)
        adapter?.notifyDataSetChanged()
    }

    fun setOnItemClickResource(listener: (CatalogRecord) -> Unit) {
        onItemClick = listener
    }

    /** In selection mode a tap also marks the card as selected (a second tap clears it). */
    private var typeSelectable = false

    fun setIsTypeSelectable(selectable: Boolean) {
        typeSelectable = selectable
    }

    /**
     * Once the last card shows, asks for the next page with the page size and the number of cards
     * already loaded (once per number, so a page is asked for only once).
     */
    fun setLoadNextPage(listener: (pageSize: Int, loaded: Int) -> Unit) {
        // Starts at -1 so the first check passes for any count. With 20 records and the last card
        // (position 19) visible, it asks once with loaded 20, then stays quiet until the count
        // changes, say to 40. With no records, findLastVisibleItemPosition gives NO_POSITION (-1),
        // which equals size - 1, so an empty carousel asks once with 0 when onScrolled fires. Each
        // call adds another scroll listener with its own counter.
        var asked = -1
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (last == records.size - 1 && records.size != asked) {
                    asked = records.size
                    listener(PaginationRecyclerView.PAGE_SIZE, records.size)
                }
            }
        })
    }

    private inner class RecordsAdapter : Adapter<RecordHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RecordHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_record_adapter, parent, false)
        )

        override fun onBindViewHolder(holder: RecordHolder, position: Int) = holder.bind(records[position])

        override fun getItemCount(): Int = records.size
    }

    private inner class RecordHolder(view: View) : ViewHolder(view) {
        private val thumbnail: AppCompatImageView = view.findViewById(R.id.thumbnail)
        private val icon: AppCompatImageView = view.findViewById(R.id.icon)
        private val title: AppCompatTextView = view.findViewById(R.id.title)

        fun bind(record: CatalogRecord) {
            title.text = record.title
            thumbnail.contentDescription = record.title
            // An empty cover clears Glide's pending request on this recycled holder before
            // blanking the image, so a cover meant for the record bound before cannot land here
            // later.
            if (record.cover.isNotEmpty()) Glide.with(thumbnail).load(record.cover).into(thumbnail)
            else {
                Glide.with(thumbnail).clear(thumbnail)
                thumbnail.setImageDrawable(null)
            }
            // specialFormat wins over the first resource type, and with neither an empty format is
            // used; a non-positive iconResId hides the icon as INVISIBLE, which keeps its space.
            val format = IconFormat(record.specialFormat ?: record.resourceTypes?.firstOrNull() ?: "")
            if (format.iconResId > 0) {
                icon.setImageResource(format.iconResId)
                icon.visibility = View.VISIBLE
            } else icon.visibility = View.INVISIBLE
            itemView.setOnClickListener {
                // The selected flag lives only on the item view, not in records, and
                // typeSelectable is read at tap time.
                if (typeSelectable) it.isSelected = !it.isSelected
                onItemClick?.invoke(record)
            }
        }
    }
}
