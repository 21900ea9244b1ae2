/*
 * Lists the saved reading reminders from ReminderViewModel and opens the edit screen for one of
 * them, or for a new one, inside the parent section's secondary frame. The view model's reminders
 * LiveData drives the list. This fragment registers itself as the edit screen's closed listener,
 * so a created reminder makes it load the reminders again.
 */
package app.reminder.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.fragments.BaseToolbarFragment
import app.main.fragments.MainContainerFragment
import es.velvitro.digitalbaseltd.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader.domain.Reminder
import velvitro.reader_kotlin.ui.reminder.viewmodels.ReminderViewModel
import velvitro.reader_kotlin.utils.DateFormatter

/**
 * The reading reminders (Settings > Reading reminders): the saved reminders, or view_no_reminder when there are none.
 * A row opens the reminder to edit, the button a new one; both in SettingsAddReminderFragment, after which the list
 * is read again.
 */
class SettingsReminderFragment : BaseToolbarFragment(), SettingsAddReminderFragment.OnDialogClosedListener {

    private val viewModel: ReminderViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_settings_reminder, container, false)
        val list = view.findViewById<RecyclerView>(R.id.reminderList)
        list.layoutManager = LinearLayoutManager(requireContext())
        // The observer is bound to the view's lifecycle, and each new list replaces the adapter
        // outright and toggles the empty view.
        viewModel.reminders.observe(viewLifecycleOwner) { reminders ->
            view.findViewById<View>(R.id.reminderEmpty).visibility = if (reminders.isEmpty()) View.VISIBLE else View.GONE
            list.adapter = RowAdapter(reminders)
        }
        // Id 0 opens the edit screen for a new reminder.
        view.findViewById<View>(R.id.reminderAdd).setOnClickListener { openReminder(0) }
        // Reminders load only when the view model holds no list yet, so a view rebuilt over the
        // same view model reuses the list it has.
        if (viewModel.reminders.value == null) viewModel.loadReminders()
        return view
    }

    override fun onDialogClosed(reminderCreated: Boolean) {
        if (reminderCreated) viewModel.loadReminders()
    }

    /**
     * This fragment must sit inside a MainContainerFragment, because the cast of parentFragment
     * fails otherwise.
     */
    private fun openReminder(id: Int) {
        val screen = SettingsAddReminderFragment.newInstance(id)
        screen.setClosedListener(this)
        (parentFragment as MainContainerFragment).replaceSecondaryFragment(screen, "SettingsAddReminderFragment")
    }

    private inner class RowAdapter(private val reminders: List<Reminder>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_settings_reminder_row, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val reminder = reminders[position]
            holder.itemView.findViewById<TextView>(R.id.reminderTitle).text = reminder.title
            // Hour and minute are padded to two digits, so 7 and 5 give 07:05.
            holder.itemView.findViewById<TextView>(R.id.reminderWhen).text =
                String.format("%02d:%02d", DateFormatter.parseHour(reminder.time), DateFormatter.parseMinute(reminder.time))
            holder.itemView.setOnClickListener { openReminder(reminder.id) }
        }

        override fun getItemCount() = reminders.size
    }
}
