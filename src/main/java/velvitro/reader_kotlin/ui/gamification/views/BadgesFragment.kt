/*
 * Builds the badge list by hand from the view model's badges LiveData: each emission clears the
 * list, then inflates one group view per group with one row per badge inside it, so the list
 * always shows only the latest emission. Errors from the view model appear as a long toast.
 * Loading starts only after both observers are registered.
 */
package velvitro.reader_kotlin.ui.gamification.views

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import es.velvitro.digitalbaseltd.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader_kotlin.ui.gamification.viewmodels.BadgesViewModel

/**
 * The patron's badges (fragment_badges): a group (item_badges_group) per category, a row (item_badge) per badge
 * with how far the patron has got towards it.
 */
class BadgesFragment : Fragment(R.layout.fragment_badges) {

    private val viewModel: BadgesViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<ViewGroup>(R.id.badges_list)
        viewModel.badges.observe(viewLifecycleOwner) { groups ->
            list.removeAllViews()
            groups.forEach { group ->
                val groupView = layoutInflater.inflate(R.layout.item_badges_group, list, false) as ViewGroup
                group.items.forEach { badge ->
                    val row = layoutInflater.inflate(R.layout.item_badge, groupView, false)
                    row.findViewById<TextView>(R.id.badge_title).text = badge.title
                    row.findViewById<TextView>(R.id.badge_subtitle).text = badge.subtitle
                    row.findViewById<TextView>(R.id.badge_progress).text =
                        getString(R.string.GAMIFICATION_BADGE_PROGRESS, badge.badgeValue, badge.totalValue)
                    groupView.addView(row)
                }
                list.addView(groupView)
            }
        }
        viewModel.showError.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), R.string.REUSABLE_KEY_GENERIC_ERROR, Toast.LENGTH_LONG).show()
        }
        // Runs on every onViewCreated because the observers are tied to viewLifecycleOwner, so a
        // view rebuilt from the back stack loads again and redraws the list.
        viewModel.loadBadges()
    }
}
