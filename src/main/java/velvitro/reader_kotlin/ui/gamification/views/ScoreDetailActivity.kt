/*
 * Shows the score breakdown the view model publishes, one data-bound row per stats item, and lets
 * the user switch the period between the current month and all time. Each scoreDetails emission
 * clears the list and binds a new ItemScoreDetailViewModel for each item. The two buttons and the
 * first load all go through loadScoreDetails with a period string, starting with the current
 * month.
 */
package velvitro.reader_kotlin.ui.gamification.views

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.databinding2.ItemScoreDetailBinding2
import es.velvitro.digitalbaseltd.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader_kotlin.ui.gamification.viewmodels.ItemScoreDetailViewModel
import velvitro.reader_kotlin.ui.gamification.viewmodels.ScoreDetailsViewModel

/**
 * The patron's points by kind of activity (activity_score_detail), one item_score_detail row each, for this month
 * (shown first) or for all time.
 */
class ScoreDetailActivity : AppCompatActivity() {

    private val viewModel: ScoreDetailsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_detail)
        setTitle(R.string.GAMIFICATION_SCORE_DETAIL)
        val list = findViewById<ViewGroup>(R.id.score_detail_list)
        viewModel.scoreDetails.observe(this) { items ->
            list.removeAllViews()
            items.forEach { stats ->
                val row = ItemScoreDetailBinding2(DataBindingUtil.getDefaultComponent(),
                    layoutInflater.inflate(R.layout.item_score_detail, list, false))
                row.setViewModel(ItemScoreDetailViewModel(stats))
                row.executePendingBindings()
                list.addView(row.root)
            }
        }
        viewModel.showError.observe(this) {
            Toast.makeText(this, R.string.REUSABLE_KEY_GENERIC_ERROR, Toast.LENGTH_LONG).show()
        }
        // A month "yyyy-MM" asks for that month; any other period for the whole time
        val month = SimpleDateFormat("yyyy-MM", Locale.ROOT).format(Date())
        // month is computed once in onCreate with Locale.ROOT, so its digits don't follow the
        // device locale. A screen left open past the end of a month still asks for the month it
        // opened in.
        findViewById<View>(R.id.score_detail_month).setOnClickListener { viewModel.loadScoreDetails(month) }
        findViewById<View>(R.id.score_detail_all_time).setOnClickListener { viewModel.loadScoreDetails(ALL_TIME) }
        viewModel.loadScoreDetails(month)
    }

    companion object {
        const val ALL_TIME = "all"
    }
}
