package velvitro.reader_kotlin.ui.purchaseSuggestions.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.repository.ReaderRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import velvitro.reader.domain.PurchaseStatus
import velvitro.reader.domain.PurchaseSuggestion
import velvitro.reader.usecases.GetUserTokenUseCase
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

/**
 * The list of the user's own purchase suggestions, kept to the statuses the filter marks (all with no filter); each
 * row is bound by an ItemPurchaseSuggestionViewModel. A suggestion can be withdrawn.
 */
class PurchaseSuggestionsViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getLocalUserId: GetUserTokenUseCase,
    private val readerRepository: ReaderRepository
) : ScopedViewModel(uiDispatcher) {

    private val _suggestions = MutableLiveData<List<PurchaseSuggestion>>()
    val suggestions: LiveData<List<PurchaseSuggestion>> get() = _suggestions

    init {
        initScope()
    }

    fun loadSuggestions(filters: HashMap<PurchaseStatus, Boolean>?) = launch {
        readerRepository.getPurchaseSuggestions(getLocalUserId.getUserId(), filters)
            .catch { _suggestions.value = emptyList() }
            .collect { _suggestions.value = it }
    }

    /**
     * Withdraws one of the user's suggestions (one already gone is left as it is), then lists them again by the
     * same filter.
     */
    fun deleteSuggestion(id: Int, filters: HashMap<PurchaseStatus, Boolean>?) = launch {
        readerRepository.deletePurchaseSuggestion(getLocalUserId.getUserId(), id)
            .catch { }
            .collect { }
        loadSuggestions(filters)
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }
}
