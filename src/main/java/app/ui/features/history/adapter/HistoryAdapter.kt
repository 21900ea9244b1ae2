/*
 * Holds the loan history rows page by page and asks for the next page through onLoadMore. addItems
 * with page 0 replaces the list, and each call records whether that page was full. onItemMove,
 * called by the pagination list, then requests page + 1 once, and only if the last page was full
 * and the list is not hidden. Taps on a row, its status button or its delete control go to the
 * matching listener, and status buttons are updated by record id.
 */
package app.ui.features.history.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.history.model.UiRecordHistory
import es.velvitro.digitalbaseltd.R
import java.text.DateFormat
import java.util.Locale
import velvitro.reader.utils.widgets.ButtonView
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView

/**
 * The rows of the loan history, page by page. A full page lets the list ask for the next one.
 */
class HistoryAdapter : RecyclerView.Adapter<HistoryAdapter.ViewHolder>(), PaginationRecyclerView.ItemMoveListener {

    private val items = ArrayList<UiRecordHistory>()
    private var onLoadMore: ((Int, Int) -> Unit)? = null
    private var onItemClick: ((UiRecordHistory?) -> Unit)? = null
    private var onRemoveSeveral: ((List<UiRecordHistory>) -> Unit)? = null
    private var onRemove: ((UiRecordHistory) -> Unit)? = null
    private var onButtonClick: ((UiRecordHistory) -> Unit)? = null
    /**
     * The last page loaded; the next request asks for page + 1.
     */
    private var page = 0
    /**
     * Cleared as soon as a request is sent, so repeated scroll events ask for the next page once
     * until addItems answers; a short final page leaves it false.
     */
    private var lastPageFull = false
    private var hidden = false

    fun setOnLoadMore(listener: (Int, Int) -> Unit) {
        onLoadMore = listener
    }

    fun setOnItemClick(listener: (UiRecordHistory?) -> Unit) {
        onItemClick = listener
    }

    fun setOnRemoveSeveral(listener: (List<UiRecordHistory>) -> Unit) {
        onRemoveSeveral = listener
    }

    fun setOnRemove(listener: (UiRecordHistory) -> Unit) {
        onRemove = listener
    }

    fun setOnButtonClick(listener: (UiRecordHistory) -> Unit) {
        onButtonClick = listener
    }

    /**
     * Page 0 replaces the list; a later page is added after it.
     */
    fun addItems(page: Int, newItems: List<UiRecordHistory>) {
        if (page == 0) {
            items.clear()
        }
        this.page = page
        // A full page means more may follow; a page shorter than PAGE_SIZE, including an empty
        // one, ends the paging.
        lastPageFull = newItems.size == PaginationRecyclerView.PAGE_SIZE
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Takes in a checkout the server answered for: one it has hidden leaves the list, as the
     * history no longer holds it.
     */
    fun addItem(item: UiRecordHistory) {
        // Matched by checkoutId: a checkout that isn't shown is ignored, and only the first match
        // is removed.
        val position = items.indexOfFirst { it.checkoutId == item.checkoutId }
        if (position >= 0) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun updateStatusButton(status: Int, recordId: String) {
        // Every row with this record id is changed, since the same record can appear in several
        // checkouts.
        items.forEachIndexed { position, item ->
            if (item.recordId == recordId) {
                item.statusButton = status
                notifyItemChanged(position)
            }
        }
    }

    /** Asks to hide every row shown (the view model confirms first). */
    fun removeAll() {
        // A copy is passed, so later changes to the rows don't alter the list the listener
        // received; an empty history asks for nothing.
        if (items.isNotEmpty()) onRemoveSeveral?.invoke(ArrayList(items))
    }

    fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }

    override fun onItemMove(pos1: Int, pos2: Int) {
        // Loading the next page waits while hidden is set.
        if (lastPageFull && !hidden) {
            lastPageFull = false
            onLoadMore?.invoke(page + 1, PaginationRecyclerView.PAGE_SIZE)
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.history_title)
        private val author: TextView = view.findViewById(R.id.history_author)
        private val startTime: TextView = view.findViewById(R.id.history_start_time)
        private val endTime: TextView = view.findViewById(R.id.history_end_time)
        private val button: ButtonView = view.findViewById(R.id.history_button)
        private val delete: View = view.findViewById(R.id.delete_history)

        fun bind(item: UiRecordHistory) {
            // Built on each bind, so the dates follow the current default locale.
            val format = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
            title.text = item.title
            author.text = item.author
            startTime.text = format.format(item.start)
            endTime.text = format.format(item.end)
            // No status yet (-1) until the availability has come back
            button.visibility = if (item.statusButton < 0) View.GONE else View.VISIBLE
            button.setTypeButton(item.statusButton)
            // Any status other than the three named types reads as borrow; a -1 status gets this
            // text too, but its button is hidden.
            button.setText(when (item.statusButton) {
                ButtonView.Type.HOLD.value -> R.string.HISTORY_BUTTON_HOLD
                ButtonView.Type.ALREADY_HOLD.value -> R.string.HISTORY_BUTTON_ON_HOLD
                ButtonView.Type.ONLOAN.value -> R.string.BUTTON_OPEN
                else -> R.string.BUTTON_BORROW
            })
            itemView.setOnClickListener { onItemClick?.invoke(item) }
            button.setOnClickListener { onButtonClick?.invoke(item) }
            delete.setOnClickListener { onRemove?.invoke(item) }
        }
    }
}
