/*
 * Collects the patron's visualizations from ReaderRepository and rebuilds a plain list of rows on
 * each emission. Each row is filled once from the LiveData values of a fresh ItemViewModel bound
 * to the entry. A row's hide button waits for hideVisualization to finish, then reloads the whole
 * history.
 */
package velvitro.reader_kotlin.ui.visualizations.views

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.data.repository.ReaderRepository
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import velvitro.reader.domain.VisualizationResult
import velvitro.reader.usecases.GetRecordSummaryUseCase
import velvitro.reader_kotlin.data.toLibraryItem
import velvitro.reader_kotlin.ui.visualizations.viewmodels.ItemViewModel

/**
 * The patron's history of visualizations (fragment_visualization), the titles last opened, an item_visualization
 * row each (ItemViewModel) with a button that hides the entry from the history.
 */
class VisualizationFragment : Fragment(R.layout.fragment_visualization) {

    private val repository: ReaderRepository by inject()
    private val hideVisualization: GetRecordSummaryUseCase by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadHistory()
    }

    private fun loadHistory() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected in the view's lifecycle scope, so collection stops when the view is
            // destroyed.
            repository.getVisualizations(0, PAGE_SIZE).collect { showHistory(it) }
        }
    }

    private fun showHistory(history: List<VisualizationResult>) {
        // If the view is already gone when data arrives, nothing is drawn.
        val list = view?.findViewById<ViewGroup>(R.id.visualization_list) ?: return
        // Cleared first, so each emission shows exactly the given history and does not add to
        // earlier rows.
        list.removeAllViews()
        history.forEach { visualization ->
            val item = ItemViewModel().apply { bind(visualization.toLibraryItem()) }
            val row = layoutInflater.inflate(R.layout.item_visualization, list, false)
            row.findViewById<TextView>(R.id.visualization_title).text = item.title.value
            row.findViewById<TextView>(R.id.visualization_author).text = item.author.value
            row.findViewById<TextView>(R.id.visualization_date).text = item.date.value
            row.findViewById<TextView>(R.id.visualization_format).text = item.format.value
            row.findViewById<View>(R.id.visualization_hide).setOnClickListener {
                viewLifecycleOwner.lifecycleScope.launch {
                    // collect() with no action only waits for the hide call to complete before the
                    // reload.
                    hideVisualization.hideVisualization(visualization.id.toString(), visualization.type).collect()
                    loadHistory()
                }
            }
            list.addView(row)
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
