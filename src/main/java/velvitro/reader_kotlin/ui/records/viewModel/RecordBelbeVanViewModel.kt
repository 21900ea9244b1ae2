/*
 * Loads pages of RSS items for one record through GetRssItems and builds up a single catalog list
 * for a paginated screen. loadData starts a coroutine that collects the use case's flow and hands
 * each emission to handleCollect. handleCollect appends the items to the shared listRecords, then
 * publishes the title, the two visibility flags, the view state and the list. Requesting page 0
 * clears the list and resets the state to Idle, so a new record must start at page 0. A failed
 * flow becomes a Content state with emptyData set and the error message.
 */
package velvitro.reader_kotlin.ui.records.viewModel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import velvitro.reader.usecases.rss.GetRssItems
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.data.toCatalogRecord
import velvitro.reader_kotlin.data.toItemRssUi
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import app.feature.screens.home.adapter.model.CatalogRecord
import app.callefen.ItemRssUI

class RecordBelbeVanViewModel constructor(
    uiDispatcher: CoroutineDispatcher,
    private  val getRssItems: GetRssItems
): ScopedViewModel(uiDispatcher){

    /**
     * Shared by every page load and cleared only when page 0 is requested, so later pages append
     * to it.
     */
    private val listRecords: ArrayList<CatalogRecord> = ArrayList()

    private val _title = MutableLiveData<String?>()
    val title: LiveData<String?>
        get() = _title

    private val _viewState = MutableStateFlow<ViewState>(ViewState.Idle)
    val viewState: StateFlow<ViewState> get() = _viewState

    private val _records = MutableLiveData<List<CatalogRecord?>>()
    val records: LiveData<List<CatalogRecord?>>
        get() = _records

    private val _visibilityElements = MutableLiveData<Int>()
    val visibilityElements: LiveData<Int>
        get() = _visibilityElements

    private val _visibilityEmptyElements = MutableLiveData<Int>()
    val visibilityEmptyElements: LiveData<Int>
        get() = _visibilityEmptyElements

    fun loadData(
        recordId: String,
        title: String,
        coverFather: String,
        size: Int = PaginationRecyclerView.PAGE_SIZE,
        page: Int = 0,
    ) {
        // The list is cleared synchronously, before the coroutine starts, so a refresh never mixes
        // in older pages.
        if (page == 0) {
            listRecords.clear()
        }
        viewModelScope.launch {
            getRssItems(
                recordId,
                page,
                size
            )
                .onStart {
                    if (page == 0) {
                        _viewState.value =
                            ViewState.Idle
                    }
                }
                .catch { throwable ->
                    _viewState.value =
                        ViewState.Content(
                            emptyData = true,
                            errorMessage = throwable.localizedMessage
                        )
                }
                .collect {
                    // Every item is converted with the same coverFather, and the title is passed
                    // again on each emission.
                    handleCollect(it.map { item-> item.toItemRssUi(coverFather)}, title)
                }
        }
    }

    private fun handleCollect(result: List<ItemRssUI>, title: String?) {
        // A null or empty title keeps the previously published title.
        if (!title.isNullOrEmpty()) {
            _title.value = title
        }
        for (record in result) {
            listRecords.add(record.toCatalogRecord())
        }
        // Emptiness is judged on the accumulated list, not this page: if page 2 returns zero items
        // after 20 earlier ones, the elements stay visible.
        if (listRecords.isEmpty()) {
            _visibilityElements.value = View.GONE
            _visibilityEmptyElements.value = View.VISIBLE
            _viewState.value = ViewState.Content(success = true, emptyData = true)
        } else {
            _visibilityElements.value = View.VISIBLE
            _visibilityEmptyElements.value = View.GONE
            _viewState.value = ViewState.Content(success = true, emptyData = false)
        }
        // Publishes the same mutable list instance on every emission.
        _records.value = listRecords
    }

    /**
     * Content with success false and emptyData true is only produced by the catch branch, meaning
     * the load failed.
     */
    sealed class ViewState {
        object Idle : ViewState()
        data class Content(
            val success: Boolean = false,
            val emptyData: Boolean = false,
            val errorMessage: String? = null,
        ) : ViewState()
    }
}
