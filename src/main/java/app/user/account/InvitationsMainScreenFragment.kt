/*
 * Shows the patron's invitations and sends a new one from the e-mail field. load collects the
 * repository's invitation flow into the private adapter. A successful send clears the field, shows
 * a message and calls load again, so the new invitation appears. Both coroutines run in the view
 * lifecycle scope, so they stop when the view is destroyed, and a failure only writes a message
 * into the invitations_message text.
 */
package app.user.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.UserAccountRepository
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import velvitro.reader.domain.account.InvitationStatus
import velvitro.reader.domain.invitation.Invitation

/**
 * The guests section of the account screen: the patron's invitations, each with its e-mail, status and days left,
 * and a new guest invited by e-mail (the list then shows the invitation).
 */
class InvitationsMainScreenFragment : Fragment() {

    private val repository: UserAccountRepository by inject()
    /**
     * Created with the fragment and kept across view recreations; each new view attaches it to its
     * new list.
     */
    private val invitations = InvitationsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_invitations, container, false)
        view.findViewById<RecyclerView>(R.id.invitations_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = invitations
        }
        val email = view.findViewById<EditText>(R.id.invitations_email)
        view.findViewById<View>(R.id.invitations_send).setOnClickListener { send(email) }
        // Loads on every view creation, so coming back to the fragment refreshes the list.
        load()
        return view
    }

    private fun load() = viewLifecycleOwner.lifecycleScope.launch {
        repository.getInvitations()
            .catch { showMessage(R.string.REUSABLE_KEY_GENERIC_ERROR) }
            .collect { invitations.submit(it) }
    }

    /** The server refuses an address it can't invite (not an e-mail, or already invited). */
    private fun send(email: EditText) = viewLifecycleOwner.lifecycleScope.launch {
        // The field text is trimmed and sent as a one-element list; an empty field is sent as it
        // is, and the server decides the result.
        repository.sendInvitations(listOf(email.text.toString().trim()))
            .catch { showMessage(R.string.INVITATIONS_NOT_SENT) }
            .collect {
                email.setText("")
                showMessage(R.string.INVITATIONS_SENT)
                // Reloads rather than inserting the new row, so the list matches what the server
                // holds.
                load()
            }
    }

    private fun showMessage(text: Int) {
        // With no view, the message is dropped instead of throwing.
        view?.findViewById<TextView>(R.id.invitations_message)?.setText(text)
    }

    private class InvitationsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var items: List<Invitation> = emptyList()

        fun submit(invitations: List<Invitation>) {
            items = invitations
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_invitations, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val invitation = items[position]
            holder.itemView.findViewById<TextView>(R.id.invitation_email).text = invitation.email
            holder.itemView.findViewById<TextView>(R.id.invitation_status).text = when (invitation.status) {
                // Only active invitations show the days left, which are formatted into the string.
                InvitationStatus.ACTIVE -> holder.itemView.context.getString(R.string.INVITATION_ACTIVE, invitation.daysLeft)
                InvitationStatus.EXPIRED -> holder.itemView.context.getString(R.string.INVITATION_EXPIRED)
                InvitationStatus.NOT_SENT -> holder.itemView.context.getString(R.string.INVITATION_NOT_SENT)
            }
        }

        override fun getItemCount() = items.size
    }

    companion object {
        @JvmStatic
        fun newInstance(): InvitationsMainScreenFragment = InvitationsMainScreenFragment()
    }
}
