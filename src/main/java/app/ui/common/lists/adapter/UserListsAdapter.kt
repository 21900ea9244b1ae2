package app.ui.common.lists.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feature.screens.records.model.ListItemRecord
import velvitro.reader.domain.userlist.UserListItem
import velvitro.reader_kotlin.data.toListRecordItem

/**
 * The patron's own lists: a search row first when search is enabled, then one row per list with its name and
 * the titles it holds. A tap on a list, on one of its titles or on the search row goes to the listener set for it.
 */
class UserListsAdapter : RecyclerView.Adapter<UserListsAdapter.ListHolder>() {

    private val lists = mutableListOf<ListItemRecord>()
    private var searchEnabled = false
    private var onListClick: ((ListItemRecord) -> Unit)? = null
    private var onResourceClick: ((UserListItem) -> Unit)? = null
    private var onSearchClick: (() -> Unit)? = null

    fun setSearchEnabled(enabled: Boolean) {
        searchEnabled = enabled
        notifyDataSetChanged()
    }

    fun setOnListClickListener(listener: (ListItemRecord) -> Unit) {
        onListClick = listener
    }

    fun setOnResourceClickListener(listener: (UserListItem) -> Unit) {
        onResourceClick = listener
    }

    fun setOnSearchClickListener(listener: () -> Unit) {
        onSearchClick = listener
    }

    /** Adds a page of lists ([pageSize] is the size of the page asked for) after those shown. */
    fun addItems(items: List<ListItemRecord>, pageSize: Int) {
        lists.addAll(items)
        notifyDataSetChanged()
    }

    fun clear() {
        lists.clear()
        notifyDataSetChanged()
    }

    /** A title added to the list at [position]. */
    fun insertItem(position: Int, item: UserListItem) {
        val list = lists[position]
        lists[position] = list.copy(items = (list.items ?: emptyList()) + item.toListRecordItem(), recordCount = list.recordCount + 1)
        notifyDataSetChanged()
    }

    /** A title taken out of the list at [position]. */
    fun removeItem(position: Int, item: UserListItem) {
        val list = lists[position]
        val items = (list.items ?: emptyList()).filterNot { it.id == item.recordId }
        lists[position] = list.copy(items = items, recordCount = items.size)
        notifyDataSetChanged()
    }

    /** A list created or edited: it replaces the list of the same id, or comes first when it is new. */
    fun updateHeader(list: ListItemRecord) {
        val index = lists.indexOfFirst { it.id == list.id }
        if (index >= 0) lists[index] = list else lists.add(0, list)
        notifyDataSetChanged()
    }

    fun removeList(listId: Int) {
        lists.removeAll { it.id == listId }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = lists.size + if (searchEnabled) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListHolder {
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return ListHolder(row)
    }

    override fun onBindViewHolder(holder: ListHolder, position: Int) {
        val row = holder.itemView as LinearLayout
        row.removeAllViews()
        if (searchEnabled && position == 0) {
            row.addView(TextView(row.context).apply { setText(android.R.string.search_go) })
            row.setOnClickListener { onSearchClick?.invoke() }
            return
        }
        val list = lists[position - if (searchEnabled) 1 else 0]
        row.addView(TextView(row.context).apply { text = list.title })
        row.setOnClickListener { onListClick?.invoke(list) }
        list.items?.forEach { item ->
            row.addView(TextView(row.context).apply {
                text = item.title
                setOnClickListener {
                    onResourceClick?.invoke(
                        UserListItem(item.parentId, item.position, item.id, item.title, item.cover, item.addedDate, item.resourceTypes, item.specialFormat)
                    )
                }
            })
        }
    }

    class ListHolder(view: View) : RecyclerView.ViewHolder(view)
}
