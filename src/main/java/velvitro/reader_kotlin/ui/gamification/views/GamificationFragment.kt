/*
 * Binds the month and all-time ranking frames to the view model's two resume summaries, and sends
 * taps on them to the ranking and score detail screens. Each frame gets three mapped LiveData
 * (position, points, totalPartner) through the binding functions, so the frames change whenever
 * loadRanking publishes a new summary. The badges come from a child BadgesFragment placed in
 * gamification_badges. The bindings and the error observer are set before loadRanking is called at
 * the end.
 */
package velvitro.reader_kotlin.ui.gamification.views

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.map
import app.databinding3.bindGlobalPosition
import app.databinding3.bindGlobalScore
import app.databinding3.bindGlobalTotalUsers
import app.databinding3.bindMonthPosition
import app.databinding3.bindMonthScore
import app.databinding3.bindMonthTotalUsers
import es.velvitro.digitalbaseltd.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader.gamification.view.widget.RankingGlobalFrame
import velvitro.reader.gamification.view.widget.RankingMonthFrame
import velvitro.reader_kotlin.ui.gamification.viewmodels.ScoreDetailsViewModel

/**
 * The patron's points (fragment_gamification): place, points and ranked patrons of the month and of all time, and
 * the badges below them (BadgesFragment). A ranking tapped opens it (RankingActivity); the score detail button opens
 * ScoreDetailActivity.
 */
class GamificationFragment : Fragment(R.layout.fragment_gamification) {

    private val viewModel: ScoreDetailsViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val month = view.findViewById<RankingMonthFrame>(R.id.ranking_month)
        month.bindMonthPosition(viewModel.resumeMonth.map { it.position })
        month.bindMonthScore(viewModel.resumeMonth.map { it.points })
        month.bindMonthTotalUsers(viewModel.resumeMonth.map { it.totalPartner })
        // MONTH and ALL_TIME are the keys RankingActivity uses to pick one ranking out of the view
        // model's rankings map.
        month.setOnClickListener { openRanking(RankingActivity.MONTH) }
        val allTime = view.findViewById<RankingGlobalFrame>(R.id.ranking_global)
        allTime.bindGlobalPosition(viewModel.resumeAllTime.map { it.position })
        allTime.bindGlobalScore(viewModel.resumeAllTime.map { it.points })
        allTime.bindGlobalTotalUsers(viewModel.resumeAllTime.map { it.totalPartner })
        allTime.setOnClickListener { openRanking(RankingActivity.ALL_TIME) }
        view.findViewById<View>(R.id.gamification_score_detail).setOnClickListener {
            startActivity(Intent(requireContext(), ScoreDetailActivity::class.java))
        }
        viewModel.showError.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), R.string.REUSABLE_KEY_GENERIC_ERROR, Toast.LENGTH_LONG).show()
        }
        // Only on first creation: after a configuration change the child fragment manager restores
        // the BadgesFragment itself, so replacing it again would only create a second instance.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.gamification_badges, BadgesFragment()).commit()
        }
        viewModel.loadRanking()
    }

    private fun openRanking(ranking: String) {
        startActivity(Intent(requireContext(), RankingActivity::class.java).putExtra(RankingActivity.RANKING, ranking))
    }
}
