/*
 * The screen rebuilds the notification from the arguments that newInstance writes and shows its
 * title, date and body. Delete goes through NotificationInfoViewModel, whose deletedIds closes the
 * screen once this id comes back. Each time the view is created, the screen also launches the
 * mark-as-read call on its lifecycleScope and drops any error. Create it through newInstance,
 * because onViewCreated requires arguments and an id.
 */
package velvitro.reader_kotlin.ui.notification.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.core.usecases.GetUnreadNotificationsUseCase
import app.feature.screens.notifications.model.NotificationModel
import es.velvitro.digitalbaseltd.R
import java.text.DateFormat
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader_kotlin.data.toNotification
import velvitro.reader_kotlin.ui.notification.viewmodels.NotificationInfoViewModel

/**
 * One notification, opened from the notifications section: opening it marks it read on the server; its delete
 * button removes it there and closes the screen.
 */
class NotificationInfoFragment : Fragment() {

    /**
     * Koin supplies a view model scoped to this fragment.
     */
    private val viewModel: NotificationInfoViewModel by viewModel()
    private val markAsRead: GetUnreadNotificationsUseCase by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_notification_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // A missing id throws, because of the !! check. A missing title or body becomes an empty
        // string, a missing date reads as 0 and the type may stay null.
        val notification = NotificationModel(args.getString(ID)!!, args.getString(TITLE).orEmpty(), args.getString(BODY).orEmpty(),
            args.getLong(DATE), args.getString(TYPE), false)
        view.findViewById<TextView>(R.id.notification_title).text = notification.title
        // The date is a Long and is formatted as milliseconds in the default locale's medium
        // style.
        view.findViewById<TextView>(R.id.notification_date).text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(notification.date)
        view.findViewById<TextView>(R.id.notification_body).text = notification.body
        view.findViewById<View>(R.id.notification_delete).setOnClickListener { viewModel.deleteNotification(notification.id) }
        // The screen closes only when this notification's id is among those removed. An empty
        // list, when the server refused, leaves it open. Observing with viewLifecycleOwner stops
        // the updates once the view is destroyed.
        viewModel.deletedIds.observe(viewLifecycleOwner) { if (notification.id in it) requireActivity().onBackPressed() }
        // The empty collect only drives the flow. Errors are swallowed, so the screen shows either
        // way.
        lifecycleScope.launch { markAsRead.markAsRead(listOf(notification.toNotification())).catch { }.collect { } }
    }

    companion object {
        const val TAG = "NotificationInfoFragment"
        /**
         * newInstance writes under these keys and onViewCreated reads under them, so both must
         * stay in step.
         */
        private const val ID = "id"
        private const val TITLE = "title"
        private const val BODY = "body"
        private const val DATE = "date"
        private const val TYPE = "type"

        /**
         * Every field goes into the arguments Bundle, so a fragment recreated from its saved state
         * can still show the notification.
         */
        fun newInstance(notification: NotificationModel) = NotificationInfoFragment().apply {
            arguments = Bundle().apply {
                putString(ID, notification.id)
                putString(TITLE, notification.title)
                putString(BODY, notification.body)
                putLong(DATE, notification.date)
                putString(TYPE, notification.type)
            }
        }
    }
}
