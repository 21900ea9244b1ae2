/*
 * Shows one ranking, taken from the view model's rankings map by the key in the RANKING extra, and
 * colours its rows once the contributors' colours arrive. Each rankings emission replaces entries
 * and redraws at once, still uncoloured. It then starts a background thread that asks
 * UserColorsLoader for those contributors' colours. The answer comes through onColorsLoaded, which
 * moves to the UI thread, stores a contributor-to-colour map and redraws. showEntries reads only
 * the two fields entries and colors, so either path can call it.
 */
package velvitro.reader_kotlin.ui.gamification.views

import android.graphics.Color
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.gamification.colors.ColorsCallback
import app.gamification.colors.UserColorsLoader
import app.reader.feature.gamification.model.ViewEntry
import es.velvitro.digitalbaseltd.R
import kotlin.concurrent.thread
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader.gamification.model.network.response.ColorResponse
import velvitro.reader_kotlin.ui.gamification.viewmodels.ScoreDetailsViewModel

/**
 * One ranking (activity_ranking; the extra RANKING names it: MONTH or ALL_TIME), a gamification_ranking_items row
 * per patron with place, name and points, marked with the colour each patron chose (UserColorsLoader).
 */
class RankingActivity : AppCompatActivity(), ColorsCallback {

    private val viewModel: ScoreDetailsViewModel by viewModel()
    private var entries: List<ViewEntry> = emptyList()
    /**
     * Contributor to colour string. It is replaced only by onColorsLoaded, so a later ranking
     * emission redraws with the colours already loaded.
     */
    private var colors: Map<String, String> = emptyMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ranking)
        setTitle(R.string.GAMIFICATION_RANKING)
        viewModel.rankings.observe(this) { rankings ->
            entries = rankings[intent.getStringExtra(RANKING).orEmpty()]?.items.orEmpty()
            showEntries()
            // The loader's requests run on the thread that calls it
            val users = entries.map { it.contributor }
            thread { UserColorsLoader().loadColors(users, this) }
        }
        viewModel.showError.observe(this) {
            Toast.makeText(this, R.string.REUSABLE_KEY_GENERIC_ERROR, Toast.LENGTH_LONG).show()
        }
        viewModel.loadRanking()
    }

    /**
     * The loader calls back on its own thread, so building the map and redrawing are moved to the
     * UI thread. When a contributor appears twice, associate keeps the last colour.
     */
    override fun onColorsLoaded(colors: List<Pair<String, ColorResponse>>) = runOnUiThread {
        this.colors = colors.associate { it.first to it.second.color }
        showEntries()
    }

    override fun onError(errorMessage: String?) {
        // The ranking stays without colours
    }

    private fun showEntries() {
        val list = findViewById<ViewGroup>(R.id.ranking_list)
        list.removeAllViews()
        entries.forEach { entry ->
            val row = layoutInflater.inflate(R.layout.gamification_ranking_items, list, false)
            row.findViewById<TextView>(R.id.ranking_item_position).text = entry.id.toString()
            row.findViewById<TextView>(R.id.ranking_item_name).text = entry.value
            row.findViewById<TextView>(R.id.ranking_item_points).text = entry.count.toString()
            // A patron with no colour has an empty one
            colors[entry.contributor]?.takeIf { it.isNotEmpty() }?.let {
                row.findViewById<View>(R.id.ranking_item_color).setBackgroundColor(Color.parseColor(it))
            }
            list.addView(row)
        }
    }

    companion object {
        const val RANKING = "ranking"
        const val MONTH = "platformMonth"
        const val ALL_TIME = "platformAllTime"
    }
}
