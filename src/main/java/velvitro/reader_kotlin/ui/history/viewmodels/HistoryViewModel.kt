/*
 * Drives a paged history screen: the injected adapter's callbacks trigger paging, navigation,
 * delete dialogs and row button actions, and each outcome replaces the single value in a state
 * flow that the screen observes. Loading a page adds rows to the adapter, then looks up
 * availability for entries with no loan id and sets each row's button code from local loan
 * storage, the hold table and copy counts. Borrow, hold and delete requests run as flows launched
 * in the view model's scope, which init sets up and onCleared ends.
 */
package velvitro.reader_kotlin.ui.history.viewmodels

import app.book.model.LocalStorage
import velvitro.reader.usecases.GetCheckoutUseCase
import velvitro.reader.usecases.GetPagedCheckoutsUseCase
import velvitro.reader.usecases.GetRecordFromSourceUseCase
import velvitro.reader.usecases.GetRecordIssueUseCase
import velvitro.reader.usecases.GetSettingsUseCase
import app.core.usecases.PostCheckoutLoanUseCase
import app.ui.features.history.adapter.HistoryAdapter
import app.history.model.UiRecordHistory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import velvitro.reader.base.view.App
import velvitro.reader.domain.Availability
import velvitro.reader.domain.HistoryItem
import velvitro.reader.domain.config.AccountType
import velvitro.reader.record.model.network.RegisterView
import velvitro.reader.utils.data.AnalyticsTracker
import velvitro.reader.utils.widgets.ButtonView
import velvitro.reader.utils.widgets.recyclerview.CustomAnimator
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.data.toUiRecordHistory
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import org.koin.core.component.inject

@Suppress("EXPERIMENTAL_API_USAGE")
class HistoryViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getHistoryList: GetPagedCheckoutsUseCase,
    private val deleteHistory: GetCheckoutUseCase,
    private val getAvailability: GetRecordIssueUseCase,
    private val postCheckoutLoan: PostCheckoutLoanUseCase,
    private val postRequestHold: GetRecordFromSourceUseCase,
    private val getConfiguration: GetSettingsUseCase
) : ScopedViewModel(uiDispatcher) {
    val adapter: HistoryAdapter by inject()
    val customAnimator = CustomAnimator()
    /**
     * Each request's onStart resets this to Loaded. Because a state flow drops a value equal to
     * the current one, setting the same object or an equal Content twice in a row notifies the
     * screen only once.
     */
    private val _viewState = MutableStateFlow<ViewState>(ViewState.Loaded)

    val viewState: StateFlow<ViewState>
        get() = _viewState

    sealed class ViewState {
        object Idle : ViewState()
        object Loaded : ViewState()
        object CheckoutSuccess : ViewState()
        object RequestHoldSuccess : ViewState()
        data class Content(
            val success: Boolean = false,
            val emptyData: Boolean = false,
            val errorMessage: String? = null
        ) : ViewState()

        data class Navigation(val uiRecordHistory: UiRecordHistory) : ViewState()
        data class DeleteDialog(val uiRecordHistory: UiRecordHistory) : ViewState()
        data class DeleteItemsDialog(val uiRecordHistory: List<UiRecordHistory>) : ViewState()
        data class OpenBook(val recordId: String) : ViewState()
    }

    /**
     * The scope must exist before initListeners, because every adapter callback ends up launching
     * coroutines in it.
     */
    init {
        initScope()
        initListeners()
    }

    private fun initListeners() {
        // The adapter supplies the page index and page size, which pass straight to loadData.
        adapter.setOnLoadMore { page, size -> loadData(page, size) }

        adapter.setOnItemClick {
            _viewState.value = ViewState.Navigation(it!!)
        }

        adapter.setOnRemoveSeveral {
            AnalyticsTracker.getInstance().trackEvent("EVENT_HISTORY_REMOVE_SEVERAL_TITLES")
            _viewState.value = ViewState.DeleteItemsDialog(it)
        }

        adapter.setOnRemove {
            AnalyticsTracker.getInstance().trackEvent("EVENT_HISTORY_REMOVE_TITLE")
            _viewState.value = ViewState.DeleteDialog(it)
        }

        adapter.setOnButtonClick { onButtonClick(it) }
    }

    private fun onButtonClick(uiRecord: UiRecordHistory) {
        when {
            // The status is an Int code from `ButtonView.Type`. A code that matches no branch
            // does nothing.
            uiRecord.statusButton == ButtonView.Type.LOAN_NOT_STYLE.value -> {
                AnalyticsTracker.getInstance().trackEvent("EVENT_HISTORY_BORROW")
                checkoutLoan(uiRecord.recordId, uiRecord.issueDate, uiRecord.rssRhId)
            }
            uiRecord.statusButton == ButtonView.Type.HOLD.value -> {
                AnalyticsTracker.getInstance().trackEvent("EVENT_HISTORY_HOLD")
                requestHold(uiRecord.recordId)
            }
            // A row already marked as held sends the same hold request again, but without an
            // analytics event.
            uiRecord.statusButton == ButtonView.Type.ALREADY_HOLD.value -> {
                requestHold(uiRecord.recordId)
            }
            uiRecord.statusButton == ButtonView.Type.ONLOAN.value -> {
                _viewState.value = ViewState.OpenBook(uiRecord.recordId)
            }
        }
    }

    /**
     * Only the state flow changes here. The adapter row keeps its button, unlike in requestHold.
     */
    private fun checkoutLoan(recordId: String, issueId: String, rssRh: String) = launch {
        postCheckoutLoan(
            recordId = recordId,
            issueId = issueId,
            rssRh = rssRh,
            registerView = RegisterView.USER_HISTORY_SCREEN.text
        )
            .onStart { _viewState.value = ViewState.Loaded }
            .catch { e ->
                _viewState.value = ViewState.Content(errorMessage = e.localizedMessage)
            }
            .onCompletion {
            }
            .collect { StateCheckout ->
                "checkoutLoan Success ${StateCheckout.id}"
                _viewState.value = ViewState.CheckoutSuccess
            }
    }

    private fun requestHold(recordId: String) = launch {
        postRequestHold.getRecordFrom(
            recordId = recordId,
            from = RegisterView.USER_HISTORY_SCREEN.text
        )
            .onStart { _viewState.value = ViewState.Loaded }
            .catch { e ->
                _viewState.value = ViewState.Content(errorMessage = e.localizedMessage)
            }
            .onCompletion {
            }
            .collect { requestHoldStatus ->
                "requestHold Success ${requestHoldStatus.status}"
                // Switches the row's button code locally, so it shows as held without reloading
                // the page.
                adapter.updateStatusButton(ButtonView.Type.ALREADY_HOLD.value, recordId)
                _viewState.value = ViewState.RequestHoldSuccess
            }
    }

    fun initUiState() {
        _viewState.value = ViewState.Idle
    }

    /**
     * Returns false when the settings or libraryType are null, because null.equals with a non-null
     * argument is false.
     */
    fun isCorporate(): Boolean = getConfiguration.getSettings()?.libraryType?.dbValue.equals(
        AccountType.CORPORATE.toString()
    )

    fun loadData(
        p: Int = 0,
        r: Int = PaginationRecyclerView.PAGE_SIZE
    ) = launch {
        // For each emitted page, the rows are added at index p first, then the availability lookup
        // starts for that same list.
        getHistoryList.getPagedCheckouts(p, r)
            .onStart { _viewState.value = ViewState.Loaded }
            .catch { e ->
                _viewState.value = ViewState.Content(errorMessage = e.localizedMessage)
            }
            .collect { historyItem ->
                adapter.addItems(p, historyItem.map { it.toUiRecordHistory() })
                getAvailabilityData(historyItem)
            }
    }

    /**
     * Runs as its own coroutine, so loadData's collection does not wait for the lookups.
     */
    private fun getAvailabilityData(list: List<HistoryItem>) = launch {
        list.filter {
            // Only entries whose loanId is null or empty are looked up. The other rows keep the
            // button that toUiRecordHistory gave them.
            it.loanId.isNullOrEmpty()
        }.asFlow()
            .flatMapMerge {
                // flatMapMerge runs several lookups at once, so results arrive in any order and
                // are matched back to their entries by recordId.
                getAvailability.getIssue(it.recordId.toString(), it.issueId!!)
            }
            .onCompletion {
                // onCompletion sits before catch, so it also runs on failure. The success Content
                // is then replaced by the error Content. An empty filtered list completes at once
                // and reports emptyData from the adapter's current count.
                _viewState.value = ViewState.Content(
                    success = true,
                    emptyData = adapter.getItemCount() == 0
                )
            }
            .catch { e ->
                _viewState.value = ViewState.Content(errorMessage = e.localizedMessage)
            }
            .collect { avail ->
                val item = list.firstOrNull { item -> item.recordId == avail.recordId }!!
                adapter.updateStatusButton(getStatusButton(avail, item), avail.recordId.toString())
            }
    }

    fun getStatusButton(
        availability: Availability,
        history: HistoryItem
    ): Int {
        // Local key is the record id, suffixed with the issue id when there is one
        val recordId = history.recordId +
            if (history.issueId.isNullOrEmpty()) "" else "_${history.issueId}"
        // Branch order sets precedence: a stored loan beats a stored hold, and both beat
        // availability. For example, key "12_7" found in LocalStorage gives ONLOAN even when no
        // copies are free. With three copies and availableCopies 0 the result is HOLD, while an
        // empty copies list gives LOAN_NOT_STYLE.
        return when {
            LocalStorage().getLoan(recordId) != null -> {
                ButtonView.Type.ONLOAN.value
            }
            App.getDatabase().holdDao().getById(recordId) != null -> {
                ButtonView.Type.ALREADY_HOLD.value
            }
            availability.copies.isEmpty() -> {
                ButtonView.Type.LOAN_NOT_STYLE.value
            }
            availability.availableCopies > 0 -> {
                ButtonView.Type.LOAN_NOT_STYLE.value
            }
            else -> {
                ButtonView.Type.HOLD.value
            }
        }
    }

    fun notifyDeleteItem(uiRecordHistory: UiRecordHistory) {
        // launch returns without waiting for the deletes, so the Idle set next can later be
        // overwritten by the flow's Loaded and Content states.
        notifyDeleteItems(listOf(uiRecordHistory))
        initUiState()
    }

    fun notifyDeleteItems(items: List<UiRecordHistory>) = launch {
        // Each item is reduced to its checkoutId, and every id gets its own delete flow merged
        // into one stream.
        items.map {
            it.checkoutId
        }.asFlow()
            .onEach { }
            .flatMapMerge {
                deleteHistory.deleteHistory(it)
            }
            .onStart { _viewState.value = ViewState.Loaded }
            .onCompletion {
                // As in getAvailabilityData, this also runs on failure and is then replaced by the
                // catch's error Content.
                _viewState.value = ViewState.Content(
                    success = true,
                    emptyData = adapter.getItemCount() == 0
                )
            }
            .catch { e ->
                _viewState.value = ViewState.Content(errorMessage = e.localizedMessage)
            }
            .collect {
                // Each value the delete flows emit is converted and handed to adapter.addItem.
                adapter.addItem(it.toUiRecordHistory())
            }
    }

    fun notifyOnHiddenChanged(hidden: Boolean) {
        // Forwards the screen's hidden flag to the adapter unchanged.
        adapter.setHidden(hidden)
    }

    override fun onCleared() {
        // Ends the scope that init opened with initScope, before the base class clears the view
        // model.
        destroyScope()
        super.onCleared()
    }
}
