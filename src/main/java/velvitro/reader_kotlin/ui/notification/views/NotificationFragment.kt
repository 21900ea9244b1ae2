package velvitro.reader_kotlin.ui.notification.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feature.screens.notifications.model.NotificationModel
import app.main.fragments.MainContainerFragment
import es.velvitro.digitalbaseltd.R
import java.text.DateFormat
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import velvitro.reader.usecases.GetCountUseCase
import velvitro.reader.usecases.GetPagedItemsUseCase
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.data.toNotificationModel

/**
 * The main screen's notifications section: the count of unread notifications over the patron's notifications,
 * newest first, page by page as the list is scrolled. A tap opens one on top (NotificationInfoFragment); both are loaded
 * again whenever the list shows.
 */
class NotificationFragment : MainContainerFragment() {

    private val getNotifications: GetPagedItemsUseCase by inject()
    private val getUnreadCount: GetCountUseCase by inject()
    private val adapter = NotificationsAdapter()
    private var unread: TextView? = null

    override fun createContentView(): View {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_notification, null, false)
        unread = view.findViewById(R.id.notification_unread)
        view.findViewById<RecyclerView>(R.id.notification_list).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        loadNotifications()
        return view
    }

    fun loadNotifications() {
        lifecycleScope.launch {
            getUnreadCount.getCount().catch { }.collect { unread?.text = getString(R.string.NOTIFICATIONS_UNREAD, it) }
        }
        // The list asks for the next page again once the first one shows anew
        view?.findViewById<PaginationRecyclerView>(R.id.notification_list)?.setTotalItems(-1)
        loadPage(0)
    }

    /** A page of the notifications: the first one replaces those shown, a later one comes after them. */
    private fun loadPage(page: Int) {
        lifecycleScope.launch {
            getNotifications.getPagedItems(page, PaginationRecyclerView.PAGE_SIZE).catch { }
                .collect { list -> adapter.setItems(page, list.map { it.toNotificationModel() }) }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) loadNotifications()
    }

    /** The list shows again when the notification opened on top closes. */
    override fun updateMainFrameVisibility(isShowing: Boolean) {
        super.updateMainFrameVisibility(isShowing)
        if (!isShowing) loadNotifications()
    }

    private fun open(notification: NotificationModel) {
        replaceSecondaryFragment(NotificationInfoFragment.newInstance(notification), NotificationInfoFragment.TAG)
    }

    /** The notifications page by page: a full page lets the list ask for the next one once its last row shows. */
    inner class NotificationsAdapter : RecyclerView.Adapter<NotificationsAdapter.ViewHolder>(), PaginationRecyclerView.ItemMoveListener {
        private val items = ArrayList<NotificationModel>()
        private var page = 0
        private var lastPageFull = false

        fun setItems(page: Int, newItems: List<NotificationModel>) {
            if (page == 0) items.clear()
            this.page = page
            lastPageFull = newItems.size == PaginationRecyclerView.PAGE_SIZE
            items.addAll(newItems)
            notifyDataSetChanged()
        }

        override fun onItemMove(pos1: Int, pos2: Int) {
            if (lastPageFull) {
                lastPageFull = false
                loadPage(page + 1)
            }
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.notification_list_item_layout, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.title.text = item.title
            holder.date.text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(item.date)
            holder.itemView.setOnClickListener { open(item) }
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.notification_title)
            val date: TextView = view.findViewById(R.id.notification_date)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = NotificationFragment()
    }
}
