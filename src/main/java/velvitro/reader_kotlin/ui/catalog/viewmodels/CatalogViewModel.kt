/*
 * Loads catalog sections and a banner into one shared view-state flow and turns adapter clicks
 * into one-shot navigation events. The connection check decides whether a load starts or, for the
 * catalog only, the state is set to Offline. Catalog sections are mapped with toCatalogData and
 * handed to the injected adapter. The adapter's click callbacks feed three LiveData streams of
 * SingleEvent, for detail, list and resource screens.
 */
package velvitro.reader_kotlin.ui.catalog.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.source.LocalFileDataSource
import app.library.sync.LibrarySyncItemsQuery
import app.library.sync.LibrarySyncLatestQuery
import app.library.sync.LibrarySyncedQuery
import catalog.ui.CatalogAdapter
import catalog.model.CatalogUi
import app.databinding3.SingleEvent
import app.feature.screens.home.adapter.model.RecordType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import velvitro.reader.domain.catalog.BannerData
import velvitro.reader.domain.config.Configuration
import velvitro.reader_kotlin.data.server.catalog.toCatalogData
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import org.koin.core.component.inject

class CatalogViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getCarrouselCatalog: LibrarySyncItemsQuery,
    private val needUpdateCatalog: LibrarySyncedQuery,
    private val loadBanner: LibrarySyncLatestQuery
) : ScopedViewModel(uiDispatcher) {

    /**
     * Catalog and banner loads both write this one flow, and the most recent write wins, so a
     * BannerSuccess and a Success or Empty can replace each other depending on which arrives
     * later.
     */
    private val _viewState = MutableStateFlow<ViewState>(ViewState.Initial)
    private val _navigateToResource = MutableLiveData<SingleEvent<String>>()
    val navigateToResource : LiveData<SingleEvent<String>> = _navigateToResource
    private val _navigateToList = MutableLiveData<SingleEvent<Int>>()
    val navigateToList : LiveData<SingleEvent<Int>> = _navigateToList
    private val _navigateToDetail = MutableLiveData<SingleEvent<CatalogUi>>()
    val navigateToDetail : LiveData<SingleEvent<CatalogUi>> = _navigateToDetail

    val adapter: CatalogAdapter by inject()
    private val settings: LocalFileDataSource by inject()

    /**
     * Wiring the listeners at construction means adapter clicks become events even before any load
     * has run.
     */
    init {
        initScope()
        initListeners()
    }

    private fun initListeners() {
        adapter.onCatalogClick = {
            _navigateToDetail.value = SingleEvent(it)
        }
        // A LISTS record's id is converted with toInt() for the list screen; any other type passes
        // its id string through unchanged.
        adapter.onItemClick = {
            if (it.type == RecordType.LISTS) _navigateToList.value = SingleEvent(it.id.toInt())
            else _navigateToResource.value = SingleEvent(it.id)
        }
    }

    sealed class ViewState {
        object Initial : ViewState()
        object Loading : ViewState()
        object Offline : ViewState()
        object Empty : ViewState()
        object Success : ViewState()
        data class BannerSuccess(val bannerData: BannerData) : ViewState()
    }

    fun getViewState(): StateFlow<ViewState> {
        return _viewState
    }

    /** The library configuration the catalog reads its banner switches from. */
    fun getConfiguration(): Configuration? = settings.getSettings()

    /**
     * Sets Offline at once when there is no connection; otherwise the state goes through Loading,
     * then Success or Empty.
     */
    fun loadData() {
        if (isConnectionAvailable()) {
            viewModelScope.launch {
                getCarrouselCatalog
                    .fetchAll()
                    .onStart {
                        _viewState.value = ViewState.Loading
                    }
                    .catch {
                        // Any error from the flow shows as Empty rather than a separate error
                        // state.
                        _viewState.value = ViewState.Empty
                    }
                    .collect { sections ->
                        _viewState.value = ViewState.Success
                        // Success is set before this check, so an empty result briefly emits
                        // Success and then Empty, while a non-empty result keeps Success and fills
                        // the adapter.
                        if (sections.isNotEmpty()) {
                            adapter.setItems(sections.map { section ->
                                section.toCatalogData()
                            })
                        } else {
                            _viewState.value = ViewState.Empty
                        }
                    }
            }
        } else {
            _viewState.value = ViewState.Offline
        }
    }

    /**
     * Without a connection nothing changes here, unlike loadData. Errors are caught without
     * touching the state, and an empty banner list is ignored, so only non-empty data reaches the
     * view.
     */
    fun loadDataBanner() {
        if (isConnectionAvailable()) {
            launch(coroutineContext) {
                loadBanner
                    .fetchLatest()
                    .onStart {}
                    .catch { }
                    .collect { sections ->
                        if (sections.list.isNotEmpty()) {
                            _viewState.value = ViewState.BannerSuccess(sections)
                        }
                    }
            }
        }
    }

    /**
     * Reloads the catalog only when isSynced() returns true; otherwise nothing happens.
     */
    fun updateCatalogIfIsNecessary() {
        if (needUpdateCatalog.isSynced()) {
            loadData()
        }
    }

}
