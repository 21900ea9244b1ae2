/*
 * Drives the bookshelf screen: it loads the user's loans into an injected list adapter, handles
 * the row actions wired onto that adapter, and sends one-shot UI events (toasts, dialogs,
 * progress) through LiveData holding SingleEvent wrappers. The screen phase travels separately
 * through a StateFlow of ViewState. The init block sets up the scope first, then subscribes to the
 * download service's state stream so each row follows its download, and then attaches the click
 * handlers. Opening, renewing, returning and deleting a loan each collect a flow and map its
 * failures to dialogs or toasts. onCleared tears the scope down.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.domain.legacy.data.record.Record
import app.download.model.format.IconFormat
import app.settings.ImageCachePolicy
import velvitro.reader.usecases.GetBookshelfUseCase
import velvitro.reader.usecases.GetClientLibraryUseCase
import velvitro.reader.usecases.GetSettingsUseCase
import velvitro.reader.usecases.GetUserTokenUseCase
import velvitro.reader.usecases.IsKB
import app.bookshelf.items.BookshelfCountQuery
import app.bookshelf.items.BookshelfEnabledQuery
import app.bookshelf.items.BookshelfItemQuery
import app.bookshelf.items.BookshelfItemsByUserQuery
import app.bookshelf.items.BookshelfUpdateCommand
import app.bookshelf.items.CachedFlagQuery
import app.bookshelf.items.PendingCountQuery
import app.bookshelf.items.UserBookshelfQuery
import app.item.commands.DeleteItemCommand
import app.item.commands.RemoveItemCommand
import app.item.commands.UpdateItemCommand
import app.domain.usecases.record.GetRecordById
import app.bookshelf.adapter.LoanListAdapter
import app.bookshelf.domain.LoanUi
import app.databinding3.SingleEvent
import velvitro.reader.base.view.App
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader.domain.bookshelf.LoanState
import velvitro.reader.domain.bookshelf.OpenRecordError
import velvitro.reader.domain.bookshelf.RecordBook
import velvitro.reader.utils.data.AnalyticsTracker
import velvitro.reader.utils.widgets.recyclerview.CustomAnimator
import velvitro.reader_kotlin.data.toBookDetail
import velvitro.reader_kotlin.data.toProgressFromRecord
import velvitro.reader_kotlin.data.toRecordModel
import velvitro.reader_kotlin.service.DownloadErrorType
import velvitro.reader_kotlin.service.DownloadRecordService
import velvitro.reader_kotlin.service.DownloadState
import velvitro.reader_kotlin.ui.commons.models.MenuOption
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * The opt-in lets downloadFree launch on GlobalScope. Inside the methods renewLoan and returnLoan,
 * the bare name followed by a member call resolves to the constructor property of the same name,
 * not to the method.
 */
@OptIn(DelicateCoroutinesApi::class)
class BookshelfViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getLocalUserId: GetUserTokenUseCase,
    private val getLoansRecords: UserBookshelfQuery,
    private val renewLoan: BookshelfItemsByUserQuery,
    private val getConfiguration: GetSettingsUseCase,
    private val deleteDownloadedFile: CachedFlagQuery,
    private val returnLoan: GetBookshelfUseCase,
    private val downloadRecordService: DownloadRecordService,
    private val downloadRecord: RemoveItemCommand,
    private val openRecord: BookshelfUpdateCommand,
    private val getClientLibrary: GetClientLibraryUseCase,
    private val cancelDownload: DeleteItemCommand,
    private val saveFreeRecord: UpdateItemCommand,
    private val isSettingsDownloadOnlyWifi: BookshelfEnabledQuery,
    private val getSettingsDownloadLimitSize: BookshelfCountQuery,
    private val getSettingsDownloadType: PendingCountQuery,
    private val getLoanByRecordId: BookshelfItemQuery,
    private val isKB: IsKB,
    private val getRecordById: GetRecordById
) : ScopedViewModel(uiDispatcher) {

    /**
     * Holds the screen phase and starts at Idle. MutableStateFlow drops a value equal to the
     * current one, so setting Content(false) twice in a row notifies collectors only once.
     */
    private val _viewState = MutableStateFlow<ViewState>(ViewState.Idle)
    /**
     * The payload is a string resource id, wrapped so that each toast is handled once.
     */
    private val _showToastMessage = MutableLiveData<SingleEvent<Int>>()
    val showToastMessage: LiveData<SingleEvent<Int>> = _showToastMessage
    /**
     * This is plain LiveData with no SingleEvent, so the last loan is delivered again to every new
     * observer.
     */
    private val _showMenuItem = MutableLiveData<LoanUi>()
    val showMenuItem: LiveData<LoanUi> = _showMenuItem
    /**
     * Typed as Any, but every assignment in this class posts an Int string resource id.
     */
    private val _showErrorDialog = MutableLiveData<SingleEvent<Any>>()
    val showErrorDialog: LiveData<SingleEvent<Any>> = _showErrorDialog
    private val _showAlertDialog = MutableLiveData<SingleEvent<Any>>()
    val showAlertDialog: LiveData<SingleEvent<Any>> = _showAlertDialog
    private val _showMsgDownloading = MutableLiveData<SingleEvent<Boolean>>()
    val showMsgDownloading: LiveData<SingleEvent<Boolean>> = _showMsgDownloading
    private val _showMsgDownloaded = MutableLiveData<SingleEvent<Boolean>>()
    val showMsgDownloaded: LiveData<SingleEvent<Boolean>> = _showMsgDownloaded
    /**
     * Carries the renew failure itself, so the view decides how to present it.
     */
    private val _showErrorRenewLoan = MutableLiveData<SingleEvent<Throwable>>()
    val showErrorRenewLoan: LiveData<SingleEvent<Throwable>> = _showErrorRenewLoan
    /**
     * The payload is the string id for the dialog label, or 0 when openLoan starts.
     */
    private val _showProgressDialog = MutableLiveData<SingleEvent<Int>>()
    val showProgressDialog: LiveData<SingleEvent<Int>> = _showProgressDialog
    private val _hideProgressDialog = MutableLiveData<SingleEvent<Boolean>>()
    val hideProgressDialog: LiveData<SingleEvent<Boolean>> = _hideProgressDialog
    /**
     * Carries the loan so that the answer can be routed back; relaunchDownload then starts it
     * without asking again.
     */
    private val _showQuestionDataMobileDownload = MutableLiveData<SingleEvent<LoanUi>>()
    val showQuestionDataMobileDownload: LiveData<SingleEvent<LoanUi>> = _showQuestionDataMobileDownload
    /**
     * Posted only when opening fails with LoanState.Unknown.
     */
    private val _showQuestionDataMobileStreaming = MutableLiveData<SingleEvent<LoanUi>>()
    val showQuestionDataMobileStreaming: LiveData<SingleEvent<LoanUi>> = _showQuestionDataMobileStreaming
    /**
     * Posted after a successful return, with a Record built by mapperToRecordJava.
     */
    private val _showReviewFragment = MutableLiveData<SingleEvent<Record>>()
    val showReviewFragment: LiveData<SingleEvent<Record>> = _showReviewFragment

    /**
     * Exposed for the view to attach to the list.
     */
    val customAnimator: CustomAnimator = CustomAnimator()
    /**
     * The adapter is the single holder of the loan rows; loading, download updates, renew, return
     * and delete all read or change it.
     */
    val adapter: LoanListAdapter by inject()

    /**
     * Order matters: the scope must exist before the listeners launch, and the download
     * subscription starts before any click can trigger a download.
     */
    init {
        initScope()
        initListenerDownloader()
        initListeners()
    }

    /* - - - Starts the downloads that the download settings allow - - - */
    private fun checkAutomaticallyDownloadBySettings(ra: List<LoanUi>) {
        // The stored download type is used as an ordinal into ImageCachePolicy.values(); a stored
        // index outside that range throws.
        val settings = ImageCachePolicy.values()[getSettingsDownloadType.getDownloadType()]
        // True only when the wifi-only setting is on and the current connection is mobile; in that
        // case every loan is skipped below.
        val isWifiOnly = isSettingsDownloadOnlyWifi.isEnabled() && isMobileConnection()

        // A loan is skipped if it is reserved, has no readerInfo, is not downloadable, or is
        // already downloaded. It is also skipped if its state is anything other than Idle or
        // Error, so loans whose download failed are retried.
        for (loan in ra) {
            if (loan.reserved) continue
            val readerInfo = loan.readerInfo ?: continue
            if (!readerInfo.isDownloadable() || readerInfo.isDownloaded()) continue
            if (loan.downloadStateUi !is DownloadState.Idle && loan.downloadStateUi !is DownloadState.Error) continue
            if (isWifiOnly) continue
            // ALWAYS downloads every loan that passed the filters; LIMIT_SIZE does so only when
            // lastReadDate passes checkSettingLimitSize; any other policy starts nothing.
            if (settings == ImageCachePolicy.ALWAYS ||
                (settings == ImageCachePolicy.LIMIT_SIZE && checkSettingLimitSize(loan.lastReadDate))
            ) {
                // Each download gets its own coroutine with a one-second delay, and it is
                // cancelled if the view model is cleared before the delay ends.
                viewModelScope.launch {
                    delay(1000)
                    downloadRecord.downloadRecord(loan.fullRecordId)
                }
            }
        }
    }

    /**
     * Compares the passed value with the limit setting, inclusive on both ends. With a limit of
     * 30, a value of 0 gives false, 15 gives true and 31 gives false. Any limit below 1 makes it
     * always false.
     */
    private fun checkSettingLimitSize(lastUpdate: Long): Boolean {
        val limitSize = getSettingsDownloadLimitSize.getDownloadLimitSize()
        return (1 <= lastUpdate && lastUpdate <= limitSize)
    }

    /**
     * Every RecordBook that the query emits is converted and posted to showReviewFragment; it is
     * called from returnLoan's collector.
     */
    private fun getIsbnByRecordId(recordId: String) = launch {
        getRecordById.execute(recordId).collect { value ->
            _showReviewFragment.value = SingleEvent(mapperToRecordJava(value))
        }
    }

    /* - - - Collects the download state updates of the download service - - - */
    private fun initListenerDownloader() {
        // Runs until the view model is cleared; rows are found by fullRecordId.
        viewModelScope.launch {
            downloadRecordService.observeDownloadState()
                .collect { value ->
                    when (value) {
                        // Idle and Cancelling leave the row untouched; Cancelled replaces the
                        // state.
                        DownloadState.Idle -> {
                            // DO NOTHING
                        }
                        is DownloadState.Loading -> {
                            "Download State record (${value.fullRecordId}: Waiting"
                            adapter.updateLoanState(value.fullRecordId, value)
                        }
                        is DownloadState.Downloading -> {
                            "Download State record (${value.fullRecordId}: Downloading->progress ${value.progress}%"
                            // Only the percentage is passed, so the row's state object is not
                            // replaced while downloading.
                            adapter.updateProgress(value.fullRecordId, value.progress)
                        }
                        is DownloadState.Done -> {
                            "Download State record (${value.fullRecordId}: Done"
                            adapter.updateLoanState(value.fullRecordId, value)
                        }
                        is DownloadState.Error -> {
                            "Download State record (${value.fullRecordId}: Error ${value.error}"
                            adapter.updateLoanState(value.fullRecordId, value)
                            // The row is updated first. Then StorageError gets the not-enough-space dialog, and
                            // every other error type gets only a toast.
                            if (value.typeError == DownloadErrorType.StorageError) {
                                _showErrorDialog.value =
                                    SingleEvent(R.string.BOOKSHELF_NOT_ENOUGH_SPACE)
                            } else {
                                _showToastMessage.value =
                                    SingleEvent(R.string.BOOKSHELF_FAILED_DOWNLOAD)
                            }
                        }
                        is DownloadState.Cancelled -> {
                            "Cancelled ${value.fullRecordId}"
                            adapter.updateLoanState(value.fullRecordId, value)
                        }
                        is DownloadState.Cancelling -> {
                            "Cancelling ${value.fullRecordId}"
                        }
                    }
                }
        }
    }

    /**
     * Sets callback properties on the adapter once, from init.
     */
    private fun initListeners() = with(adapter) {
        // Tracks the menu button event, then publishes the loan; the view gets the options for it
        // from getMenuOptions.
        onReturnClick = { loan ->
            AnalyticsTracker.getInstance().trackEvent("THREE_DOTS_MENU_BUTTON")
            _showMenuItem.value = loan
        }
        // Resolves to the private method renewLoan(LoanUi).
        onRenewClick = { renewLoan(it) }
        // The analytics event follows the first matching media type; a loan with no readerInfo is
        // still sent to launchDownload, which may ask about mobile data.
        onDownloadClick = { loanUi ->
            val readerInfo = loanUi.readerInfo
            readerInfo?.let {
                when {
                    it.isEbook() -> AnalyticsTracker.getInstance().trackEvent("EVENT_DOWNLOAD_EBOOK")
                    it.isVideo() -> AnalyticsTracker.getInstance().trackEvent("EVENT_DOWNLOAD_VIDEO")
                    it.isAudio() -> AnalyticsTracker.getInstance().trackEvent("EVENT_DOWNLOAD_AUDIO")
                }
            }
            launchDownload(loanUi)
        }
        // Row taps open the loan with forceNubePlayer true, while openLoanByRecordId passes false.
        onItemClick = { openLoan(it, true) }
        onDeleteClick = { loan ->
            AnalyticsTracker.getInstance().trackEvent("EVENT_CANCEL_DOWNLOAD")
            viewModelScope.launch {
                // Cancelling is keyed by the loan id, not by fullRecordId.
                cancelDownload.cancelDownload(loan.id)
            }
        }
    }

    /**
     * Delete is offered only for a finished download that has readerInfo, when either the app-wide
     * boolean resource allows it or the readerInfo reports deletable. The !! is reached only after
     * the null check.
     */
    private fun isDeleteEnable(it: LoanUi): Boolean =
        it.downloadStateUi is DownloadState.Done &&
                it.readerInfo != null &&
                (App.getBooleanResource(R.bool.isDeleteEnabled) ||
                        it.readerInfo!!.isDeletable())

    /**
     * A null settings object hides the return option, as does isReturnEnabled being off or the
     * loan not being returnable.
     */
    private fun isReturnable(loanUi: LoanUi): Boolean {
        val configuration = getConfiguration.getSettings()
        return configuration != null && configuration.isReturnEnabled &&
                loanUi.returnable
    }

    /**
     * Without connection it shows an error. On mobile data, when asked to, it asks the user first;
     * otherwise it starts the download.
     */
    private fun launchDownload(loan: LoanUi, showDialogIfDataMobile: Boolean? = true) {
        // Connectivity is checked first, so a device with no connection gets the error and never
        // the mobile-data question.
        if (!isConnectionAvailable()) {
            _showErrorDialog.value = SingleEvent(R.string.ERROR_NO_INTERNET_NO_STREAMING)
        } else {
            // The parameter is nullable; only an explicit true asks the question, while false or
            // null download directly on mobile data.
            if (showDialogIfDataMobile == true && isMobileConnection())
                _showQuestionDataMobileDownload.value = SingleEvent(loan)
            else
                viewModelScope.launch { downloadRecord.downloadRecord(loan.fullRecordId) }
        }
    }

    /**
     * Builds the legacy Record for the review screen. It copies isbn and id and joins the formats,
     * each with a leading space: formats A and B become " A B".
     */
    private fun mapperToRecordJava(record: RecordBook): Record = Record().apply {
        isbn = record.isbn
        id = record.id
        var formatConcatenated = ""
        for (format in record.formats) {
            formatConcatenated += " $format"
        }
        this.format = IconFormat(formatConcatenated)
    }

    /**
     * Tracks the event, then fetches the renewed loan for the current user and that loan's id.
     */
    private fun renewLoan(loan: LoanUi) {
        AnalyticsTracker.getInstance().trackEvent("EVENT_RENEW_RESOURCE")
        viewModelScope.launch {
            // A null user id is sent as an empty string.
            renewLoan.fetchBookshelfItems(getLocalUserId.getUserId().orEmpty(), loan.id)
                .onStart {
                    // message is built but not logged
                    "Start renew loan " + loan.title
                    // the progress dialog value is only read, not set
                    _showProgressDialog.value
                }
                .catch { throwable ->
                    "Error renew loan " + throwable
                    // Failure and success both set Content(false), whatever the adapter holds.
                    _viewState.value = ViewState.Content(false)
                    _showErrorRenewLoan.value = SingleEvent(throwable)
                }
                .collect { record ->
                    "Loan renewed " + record
                    // Swaps the old row for the mapped renewed record, in place.
                    adapter.replaceLoan(loan, record.toRecordModel())
                    _viewState.value = ViewState.Content(false)
                    _showToastMessage.value = SingleEvent(R.string.RENEWAL_SUCCESSFUL)
                }
        }
    }

    /**
     * Shows the deleting label on start and acts only when the flag flow emits true. On failure it
     * hides the progress and shows the generic error.
     */
    fun deleteDownloadedFiles(uiLoan: LoanUi): Job = launch {
        deleteDownloadedFile.checkFlag(uiLoan.id)
            .onStart { _showProgressDialog.value = SingleEvent(R.string.STRING_MENU_SPINNER_DELETING_LOAN_LABEL) }
            .catch {
                _hideProgressDialog.value = SingleEvent(true)
                _showErrorDialog.value = SingleEvent(R.string.REUSABLE_KEY_GENERIC_ERROR)
            }
            .collect {
                if (it == true) {
                    // The !! requires readerInfo; the menu offers delete only when isDeleteEnable
                    // saw a non-null readerInfo. A downloaded loan's row is removed, while any
                    // other row is reset to Idle in place.
                    if (uiLoan.readerInfo!!.isDownloaded()) {
                        adapter.removeLoan(uiLoan)
                        if(adapter.isEmpty()) {
                            _viewState.value = ViewState.Content(true)
                        }
                    } else {
                        // The LoanUi is changed in place and then replaced with itself so that the
                        // adapter refreshes that row.
                        uiLoan.downloadStateUi = DownloadState.Idle
                        adapter.replaceLoan(uiLoan, uiLoan)
                    }
                    _hideProgressDialog.value = SingleEvent(true)
                    // Recomputed after the removal. Deleting the last row sets Content(true) above
                    // and again here, and the StateFlow emits it only once.
                    _viewState.value = ViewState.Content(adapter.isEmpty())
                    _showToastMessage.value = SingleEvent(R.string.BOOKSHELF_TOAST_FILE_DELETED)
                }
            }
    }

    /**
     * Saves the free record as a book detail, waits one second, and downloads by record.id.
     * GlobalScope keeps this running after the view model is cleared.
     */
    fun downloadFree(record: Record) {
        GlobalScope.launch {
            saveFreeRecord.updateItem(record.toProgressFromRecord().toBookDetail())
            delay(1000)
            downloadRecord.downloadRecord(record.id)
        }
    }

    /**
     * Info (id 1) always comes first, followed as allowed by delete (2), return (3) and report
     * problem (4); report is left out when isKB.check() is true.
     */
    fun getMenuOptions(uiLoan: LoanUi): ArrayList<MenuOption> {
        val menuInfo = MenuOption(1, R.string.BOOKSHELF_TITLE_INFO, R.drawable.i_info_24)
        val menuDeleteFile =
            MenuOption(2, R.string.BOOKSHELF_DELETE_FILE, R.drawable.i_delete_24)
        val menuReturn =
            MenuOption(3, R.string.BOOKSHELF_RETURN_LOAN, R.drawable.i_loan_24)
        val menuReportProblem = MenuOption(
            4, R.string.REPORT_ERROR_TITLE, R.drawable.i_report_problem)

        val options = arrayListOf(menuInfo)
        if (isDeleteEnable(uiLoan)) options.add(menuDeleteFile)
        if (isReturnable(uiLoan)) options.add(menuReturn)
        if (!isKB.check()) options.add(menuReportProblem)
        return options
    }

    /**
     * Read-only view of _viewState for the screen.
     */
    val viewState: StateFlow<ViewState> get() = _viewState

    /**
     * The state goes to Loading first. A fetch happens only when the adapter is empty; otherwise
     * the state drops straight back to Idle and the rows already shown are kept.
     */
    fun loadData() {
        _viewState.value = ViewState.Loading
        if (adapter.isEmpty()) {
            viewModelScope.launch {
                getLoansRecords.fetchBookshelf(getLocalUserId.getUserId().orEmpty())
                    .onStart {
                        // Nothing to do when loading starts
                    }
                    .catch {
                        // On failure, emptyData follows the adapter, which held no rows when this
                        // fetch started.
                        _viewState.value = ViewState.Content(adapter.isEmpty())
                        _showErrorDialog.value = SingleEvent(R.string.REUSABLE_KEY_GENERIC_ERROR)
                    }
                    .collect { value ->
                        val list = value.map { it.toRecordModel() }
                        // Rows are replaced before auto-download is considered, and auto-download
                        // runs only with a connection.
                        adapter.replaceItems(list)
                        if (isConnectionAvailable()) {
                            checkAutomaticallyDownloadBySettings(list)
                        }
                        // An empty list gives Content(emptyData = true). map keeps one item per record, so the
                        // count matches the adapter.
                        _viewState.value = ViewState.Content(value.isEmpty())
                    }
            }
        } else {
            // Reached when rows already exist, so no new data is requested.
            _viewState.value = ViewState.Idle
        }
    }

    /**
     * The scope is destroyed after the superclass has cleared viewModelScope.
     */
    override fun onCleared() {
        super.onCleared()
        destroyScope()
    }

    /**
     * Every emission of the client library fetches the record again. Unlike the other calls, the
     * user id here is passed without orEmpty.
     */
    fun openLoan(uiLoan: LoanUi, forceNubePlayer: Boolean = false): Job = launch {
        getClientLibrary.getClientLibrary()
            .collect { library ->
                // This inner flow runs again for each client-library emission. Progress runs before
                // fetching; catch covers only failures raised upstream of the collector.
                openRecord.fetchBookshelfUpdates(uiLoan.fullRecordId, forceNubePlayer, getLocalUserId.getUserId(), library.clientId)
                    .onStart {
                        // A row that is already downloading gets no progress dialog; any other
                        // state shows one with payload 0.
                        if (uiLoan.downloadStateUi is DownloadState.Downloading) {
                            // DO NOTHING!
                        } else {
                            _showProgressDialog.value = SingleEvent(0)
                        }
                    }
                    .catch { showOpenLoanError(it, uiLoan) }
                    .collect { record ->
                        // message is built but not logged
                        "Record listo para abrir " + record.downloadState?.pathFile
                        // On success the progress is hidden and the record is sent as a one-shot
                        // open action with forceNubePlayer false. The row then moves to the front
                        // by storageKey.
                        _hideProgressDialog.value = SingleEvent(true)
                        _viewState.value = ViewState.ActionOpenRecord(SingleEvent(record))
                        adapter.moveToFront(record.storageKey)
                    }
            }
    }

    /**
     * Always hides the progress first. For OpenRecordError, NotStreams and StreamIsBlank still
     * open the record with the flag true, Ready gives a toast, Unknown asks the streaming
     * question, Cancelled shows the no-internet error, and the rest show the open error. Any other
     * throwable picks its dialog by current connectivity.
     */
    private fun showOpenLoanError(it: Throwable, loanUi: LoanUi) {
        _hideProgressDialog.value = SingleEvent(true)
        if (it is OpenRecordError) {
            when (val state = it.state) {
                LoanState.Empty -> {
                    _showErrorDialog.value = SingleEvent(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE)
                }
                LoanState.Ready -> {
                    _showToastMessage.value = SingleEvent(R.string.BOOKSHELF_ERROR_DOWNLOAD_IN_PROGRESS)
                }
                LoanState.Expired -> {
                    _showErrorDialog.value = SingleEvent(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE)
                }
                LoanState.Loading -> {
                    _showErrorDialog.value = SingleEvent(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE)
                }
                is LoanState.NotStreams -> {
                    _viewState.value = ViewState.ActionOpenRecord(SingleEvent(state.loanRecord), true)
                }
                LoanState.Returned -> {
                    _showErrorDialog.value = SingleEvent(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE)
                }
                is LoanState.StreamIsBlank -> {
                    _viewState.value = ViewState.ActionOpenRecord(SingleEvent(state.loanRecord), true)
                }
                LoanState.Failed -> {
                    _showErrorDialog.value = SingleEvent(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE)
                }
                LoanState.Cancelled -> {
                    _showErrorDialog.value = SingleEvent(R.string.ERROR_NO_INTERNET_NO_STREAMING)
                }
                LoanState.Unknown -> {
                    _showQuestionDataMobileStreaming.value = SingleEvent(loanUi)
                }
            }
        } else {
            if (isConnectionAvailable()) {
                _showErrorDialog.value = SingleEvent(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE)
            } else {
                _showErrorDialog.value = SingleEvent(R.string.ERROR_NO_INTERNET_NO_STREAMING)
            }
        }
    }

    /**
     * A null result is ignored; otherwise the loan is opened with forceNubePlayer false.
     */
    fun openLoanByRecordId(recordId: String) = launch {
        getLoanByRecordId.fetchItem(recordId)
            .collect { record ->
                record?.let { openLoan(it.toRecordModel(), false) }
            }
    }

    /**
     * Skips the mobile-data question but still checks for a connection.
     */
    fun relaunchDownload(loanUi: LoanUi) {
        launchDownload(loan = loanUi, showDialogIfDataMobile = false)
    }

    /**
     * Shows the returning label on start. On failure the dialog depends on connectivity: the
     * no-connection message, or the return error.
     */
    fun returnLoan(uiLoan: LoanUi) = launch {
        returnLoan.returnLoan(uiLoan.id)
            .onStart { _showProgressDialog.value = SingleEvent(R.string.STRING_MENU_SPINNER_RETURN_LOAN_LABEL) }
            .catch {
                _hideProgressDialog.value = SingleEvent(true)
                if (!isConnectionAvailable()) {
                    _showErrorDialog.value = SingleEvent(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY)
                } else {
                    _showErrorDialog.value = SingleEvent(R.string.RETURN_LOAN_ERROR)
                }
            }
            .collect { record ->
                adapter.removeLoan(uiLoan)
                // The row is already removed before the progress is hidden and the toast is shown.
                _hideProgressDialog.value = SingleEvent(true)
                _showToastMessage.value = SingleEvent(R.string.BOOKSHELF_TOAST_TITLE_RETURNED)
                // The review record is fetched in its own coroutine, so it arrives after this
                // collector continues.
                getIsbnByRecordId(record.recordId)
                // Content(true) is set only when the last row was returned; otherwise the view
                // state stays as it was.
                if (adapter.isEmpty()) {
                    _viewState.value = ViewState.Content(true)
                }
            }
    }

    /**
     * The screen phases: Idle, Loading, loaded Content with an empty flag, and a request to open a
     * record.
     */
    sealed class ViewState {
        object Idle : ViewState()
        object Loading : ViewState()
        /**
         * As a data class, two Content values with the same flag are equal, which the StateFlow
         * uses to drop repeats.
         */
        data class Content(val emptyData: Boolean = false) : ViewState()
        /**
         * The record is wrapped in SingleEvent because the StateFlow replays its latest value to
         * new collectors, and the open should be handled once.
         */
        data class ActionOpenRecord(
            val loanRecord: SingleEvent<LoanRecord>,
            val forceNubePlayer: Boolean? = false
        ) : ViewState()
    }

}
