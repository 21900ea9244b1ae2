package velvitro.reader_kotlin.ui.holds.viewmodels

import app.core.ui.holds.adapter.HoldsAdapter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import velvitro.reader.usecases.GetPagedRecordsUseCase
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

/**
 * Backs the holds list: the patron's holds from the server (the stored ones when it can't be reached) fill the
 * adapter the binding hands to the list.
 */
class HoldsViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getHolds: GetPagedRecordsUseCase
) : ScopedViewModel(uiDispatcher) {

    val adapter = HoldsAdapter()

    init {
        initScope()
        loadHolds()
    }

    fun loadHolds() = launch {
        getHolds.getPagedRecords(0, PAGE_SIZE).collect { adapter.submit(it) }
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
