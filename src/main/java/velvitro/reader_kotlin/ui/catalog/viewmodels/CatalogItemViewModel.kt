/*
 * Fills one catalog row's title, record list, navigation visibility and content description from a
 * CatalogUi in one bind call. The topten string picks both branches. The three generic kinds take
 * item.name as the title, and every other kind gets a localized title from its CatalogType.
 * List-selection rows show userLists and hide navigation, while all other rows show records, make
 * navigation visible and set its content description.
 */
package velvitro.reader_kotlin.ui.catalog.viewmodels

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import catalog.model.CatalogType
import catalog.model.CatalogUi
import app.feature.screens.home.adapter.model.CatalogRecord
import velvitro.reader_kotlin.data.toCatalogRecord
import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel

class CatalogItemViewModel : BaseViewModel() {

    private val _records = MutableLiveData<List<CatalogRecord>>()
    val records: LiveData<List<CatalogRecord>> = _records

    private val _visibilityNavigate = MutableLiveData<Int>()
    val visibilityNavigate: LiveData<Int> = _visibilityNavigate

    private val _navigateContentDescription = MutableLiveData<String>()
    val navigateContentDescription: LiveData<String> = _navigateContentDescription

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    fun bind(itemView: View, item: CatalogUi, contentDescription: String) {
        // For a topten matching GENERIC's string the title is item.name; any other non-generic
        // name goes through fromName, and its title resource is read via the view's context.
        _title.value = if (item.topten != CatalogType.GENERIC.toString() && item.topten != CatalogType.GENERIC_BY_SELECTION.toString() && item.topten != CatalogType.GENERIC_BY_LIST_SELECTION.toString()) {
            itemView.context.getString(CatalogType.fromName(item.topten).getTitleRes())
        } else item.name
        if (item.topten == CatalogType.GENERIC_BY_LIST_SELECTION.toString()) {
            _records.value = item.userLists.map {
                it.toCatalogRecord()
            }.subList(0, item.userLists.size)
            // The content description is not set in this branch, so it keeps whatever value an
            // earlier bind left.
            _visibilityNavigate.value = View.GONE
        } else {
            _records.value = item.records.map {
                it.toCatalogRecord()
            }.subList(0, item.records.size)
            _visibilityNavigate.value = View.VISIBLE
            _navigateContentDescription.value = contentDescription
        }
    }
}
