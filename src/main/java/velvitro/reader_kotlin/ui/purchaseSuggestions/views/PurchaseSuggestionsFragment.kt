/*
 * The view model's suggestions LiveData drives the list: each emission clears the container and
 * inflates one row per suggestion, and an ItemPurchaseSuggestionViewModel supplies the row's
 * texts. Three checkboxes stand for statuses. The first load, every tick or untick and every
 * delete call filters(), which reads the boxes as they are at that moment. That way a reload after
 * a delete keeps the current filter.
 */
package velvitro.reader_kotlin.ui.purchaseSuggestions.views

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import es.velvitro.digitalbaseltd.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader.domain.PurchaseStatus
import velvitro.reader.suggestPurchase.view.widgets.SuggestPurchaseStatusTextView
import velvitro.reader_kotlin.ui.purchaseSuggestions.viewmodels.ItemPurchaseSuggestionViewModel
import velvitro.reader_kotlin.ui.purchaseSuggestions.viewmodels.PurchaseSuggestionsViewModel

/**
 * The user's own purchase suggestions (fragment_purchase_suggest), kept to the statuses ticked, a
 * list_item_purchase_suggest row each with its state, dates and a button that withdraws it.
 */
class PurchaseSuggestionsFragment : Fragment(R.layout.fragment_purchase_suggest) {

    private val viewModel: PurchaseSuggestionsViewModel by viewModel()
    /**
     * Each checkbox id maps to the status it filters. Both filters() and the change listeners go
     * over these keys.
     */
    private val statuses = mapOf(
        R.id.purchase_suggest_waiting to PurchaseStatus.WAITING,
        R.id.purchase_suggest_bought to PurchaseStatus.BOUGHT,
        R.id.purchase_suggest_refused to PurchaseStatus.REFUSED
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<ViewGroup>(R.id.purchase_suggest_list)
        // Every emission removes all rows and inflates them again, with no view recycling.
        viewModel.suggestions.observe(viewLifecycleOwner) { suggestions ->
            list.removeAllViews()
            suggestions.forEach { suggestion ->
                val item = ItemPurchaseSuggestionViewModel().apply { bind(suggestion) }
                val row = layoutInflater.inflate(R.layout.list_item_purchase_suggest, list, false)
                row.findViewById<TextView>(R.id.purchase_suggest_title).text = item.title.value
                row.findViewById<TextView>(R.id.purchase_suggest_author).text = item.author.value
                row.findViewById<SuggestPurchaseStatusTextView>(R.id.purchase_suggest_status).setStatus(item.status.value?.name)
                row.findViewById<TextView>(R.id.purchase_suggest_dates).text = "${item.requestDate.value} - ${item.responseDate.value}"
                // The filters are read at tap time, so the list reloaded after the delete keeps
                // the boxes' current ticks.
                row.findViewById<View>(R.id.purchase_suggest_delete).setOnClickListener {
                    viewModel.deleteSuggestion(suggestion.id, filters())
                }
                list.addView(row)
            }
        }
        // Any change to any box reloads the whole list with all three states.
        statuses.keys.forEach { id ->
            view.findViewById<CheckBox>(id).setOnCheckedChangeListener { _, _ -> viewModel.loadSuggestions(filters()) }
        }
        // The first load uses the boxes' states as the layout inflated them.
        viewModel.loadSuggestions(filters())
    }

    /** Each status and whether it is ticked: the list keeps the ticked ones only. */
    private fun filters() = HashMap(statuses.entries.associate { (id, status) ->
        status to requireView().findViewById<CheckBox>(id).isChecked
    })
}
