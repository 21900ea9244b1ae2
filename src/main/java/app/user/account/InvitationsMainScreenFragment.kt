package app.user.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.data.repository.UserAccountRepository
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * The guests section of the account screen: the patron's invitations, each with its e-mail, status and days left.
 */
class InvitationsMainScreenFragment : Fragment() {

    private val repository: UserAccountRepository by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        list.addView(TextView(inflater.context).apply { setText(R.string.GUESTS_SECTION_TITLE) })
        viewLifecycleOwner.lifecycleScope.launch {
            repository.getInvitations()
                .catch { list.addView(TextView(inflater.context).apply { setText(R.string.REUSABLE_KEY_GENERIC_ERROR) }) }
                .collect { invitations ->
                    invitations.forEach {
                        list.addView(TextView(inflater.context).apply { text = "${it.email} ${it.status} ${it.daysLeft}" })
                    }
                }
        }
        return ScrollView(inflater.context).apply {
            setBackgroundColor(android.graphics.Color.WHITE)
            addView(list)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): InvitationsMainScreenFragment = InvitationsMainScreenFragment()
    }
}
