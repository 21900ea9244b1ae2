/*
 * Shows the user's bookshelf of loans and turns BookshelfViewModel output into UI. A state flow
 * drives the loading, empty and list views, and one-shot LiveData events open dialogs, snackbars,
 * the options menu and the reader. Choices made in those dialogs and in the per-loan menu call
 * back into the view model (return, delete, relaunch download, open), which then emits new state
 * or events. The root view and binding are inflated once per fragment instance and reused, but the
 * state collector and the observers are tied to each view lifecycle, so they are set up again
 * whenever a view is created.
 */
package ui.bookshelf.views

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.isActive
import app.domain.legacy.data.record.Record
import app.databinding2.BookshelfBinding
import velvitro.reader.main.view.MainNavigator
import velvitro.reader.main.view.codes.RequestCodes
import velvitro.reader.record.model.network.RegisterView
import velvitro.reader.review.view.rating.Ratings
import velvitro.reader.utils.data.AnalyticsTracker
import velvitro.reader.utils.network.exceptions.KRSResponseException
import velvitro.reader.utils.network.exceptions.ResponseException
import velvitro.reader.utils.recycler.CenterLayoutManager
import app.main.fragments.MainContainerFragment
import velvitro.reader_kotlin.ui.base.fragments.OptionsBottomSheet
import velvitro.reader_kotlin.ui.base.fragments.OptionsDialog
import app.bookshelf.domain.LoanUi
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel.ViewState
import app.reportissue.ReportIssueLauncher
import velvitro.reader_kotlin.utils.DateFormatter
import app.bookshelf.open.LoanRecordOpener
import org.koin.androidx.viewmodel.ext.android.viewModel

class BookshelfFragment : MainContainerFragment() {
    /**
     * Assigned only on the first onCreateView; later views reuse this same binding through
     * rootView.
     */
    private lateinit var binding: BookshelfBinding

    /**
     * Set in onAttach by casting the host, so the host activity must implement MainNavigator or
     * attaching throws ClassCastException.
     */
    private lateinit var mainView: MainNavigator

    private lateinit var openManager: LoanRecordOpener

    /**
     * Resolved lazily through Koin on first access, so it is created the first time onCreateView
     * or another method reads it.
     */
    private val viewModel by viewModel<BookshelfViewModel>()

    /**
     * Cached root of the first inflation; its non-null value is what stops onCreateView from
     * inflating again.
     */
    private var rootView: View? = null

    /**
     * Guards showLoanMenu so a second menu cannot open while one is already on screen; it is reset
     * both on selection and on dismiss.
     */
    private var menuShowing: Boolean = false



    override fun onAttach(context: Context) {
        super.onAttach(context)
        mainView = context as MainNavigator
    }

    override fun createContentView(): View? {
        // Throws if called before onCreateView has inflated and stored rootView.
        return rootView!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires the host to be an AppCompatActivity; any other activity type makes this cast
        // throw.
        openManager = LoanRecordOpener(requireActivity() as AppCompatActivity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation happens only on the first call, so the toolbar setup and the binding's
        // lifecycleOwner (the fragment itself, not the view lifecycle) are applied just once.
        if (rootView == null) {
            binding = BookshelfBinding.inflate(inflater, container, false).apply {
                lifecycleOwner = this@BookshelfFragment
                viewModel = this@BookshelfFragment.viewModel
            }
            setupToolbar(getString(R.string.BOOKSHELVES), false)
            rootView = binding.root
        }
        // Launched on the view lifecycle on every call, so the collector is cancelled with each
        // destroyed view and restarted for the next one, and it pauses while the fragment is not
        // started.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect {
                renderState(it)
            }
        }
        // The cached view is not returned here; the result comes from the base class's
        // onCreateView.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Unbinds before the base teardown; the binding object itself stays referenced through
        // rootView for the next view.
        binding.unbind()
        super.onDestroyView()
    }

    /**
     * The reader could not open a book (request_error_book names it): it deleted the broken file,
     * so the shelf is read again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the error result must match; any other result from the reader
        // leaves the shelf as it is.
        if (requestCode == RequestCodes.REQUEST_OPEN_BOOK && resultCode == RequestCodes.RESULT_BOOK_ERROR) {
            viewModel.loadData()
        }
    }

    fun openLoanByRecordId(recordId: String) {
        // Once the shelf is read (showDownloads reads it again): a loan borrowed just now is stored then
        lifecycleScope.launch {
            // Suspends until the first Content state is seen and then stops collecting, so the
            // open request runs at most once per call.
            viewModel.viewState.first { it is ViewState.Content }
            viewModel.openLoanByRecordId(recordId)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Each time the fragment becomes visible the shelf is read again; becoming hidden does
        // nothing.
        if (isVisibleToUser) {
            viewModel.loadData()
        }
    }

    /**
     * Maps each ViewState to view visibility through DateFormatter.show and hide. For example,
     * Content with emptyData true shows the empty view and hides rvList, while emptyData false
     * does the reverse; both Content cases hide the loading view.
     */
    private fun renderState(state: ViewState) {
        when(state) {
            ViewState.Idle -> {
                DateFormatter.hide(binding.loadingView)
                DateFormatter.hide(binding.emptyView.root)
            }
            ViewState.Loading -> {
                DateFormatter.show(binding.loadingView)
                DateFormatter.hide(binding.emptyView.root)
            }
            is ViewState.Content -> {
                DateFormatter.hide(binding.loadingView)
                if (state.emptyData) {
                    DateFormatter.show(binding.emptyView.root)
                    DateFormatter.hide(binding.rvList)
                } else {
                    DateFormatter.show(binding.rvList)
                    DateFormatter.hide(binding.emptyView.root)
                }
            }
            is ViewState.ActionOpenRecord -> {
                // When getContentIfNotHandled gives null, the let block is skipped and nothing is
                // opened.
                val loanRecord = state.loanRecord.getContentIfNotHandled()
                loanRecord?.let { loanRecord ->
                    openManager.openLoanRecord(
                        loanRecord,
                        state.forceNubePlayer == true
                    )
                }
            }
        }
    }

    /**
     * Every observer uses viewLifecycleOwner, so it is removed with the view and added again by
     * the next onViewCreated.
     */
    private fun observeViewModel() {
        viewModel.showToastMessage.observe(viewLifecycleOwner) {
            val message = it.getContentIfNotHandled()
            message?.let {
                // A resource id of 0 means there is no message, so no alert is shown.
                if (it != 0) {
                    showAlert(it, 0)
                }
            }
        }
        viewModel.showMenuItem.observe(viewLifecycleOwner) {
            showLoanMenu(it)
        }
        viewModel.showErrorDialog.observe(viewLifecycleOwner) {
            val notCatchedErrorValue = it.getContentIfNotHandled()
            // A String error goes to showUrlError and an Int is taken as a message resource; any
            // other type is ignored.
            notCatchedErrorValue?.let { errorValue ->
                when (errorValue) {
                    is String -> showUrlError(errorValue)
                    is Int -> showErrorMessage(errorValue)
                }
            }
        }
        viewModel.showAlertDialog.observe(viewLifecycleOwner) {
            val value = it.getContentIfNotHandled()
            // A String is used as is and an Int is resolved as a string resource; anything else
            // becomes an empty string, which skips the dialog below.
            val text = when (value) {
                is String -> value
                is Int -> getString(value)
                else -> ""
            }
            if (text.isNotEmpty()) showMessageDialog(-1,
                    text,
                    R.string.REUSABLE_KEY_ACCEPT
                ) { obj: DialogInterface, _: Int -> obj.dismiss() }
        }
        viewModel.showMsgDownloaded.observe(viewLifecycleOwner) { _ ->
            val snackbar = Snackbar.make(rootView!!, getString(R.string.BOOKSHELF_SUCCESSFUL_DOWNLOAD), Snackbar.LENGTH_SHORT)
            snackbar.show()
        }
        viewModel.showMsgDownloading.observe(viewLifecycleOwner) { _ ->
            val snackbar = Snackbar.make(rootView!!, R.string.BOOKSHELF_DOWNLOADING, Snackbar.LENGTH_SHORT)
            snackbar.show()
        }
        viewModel.showProgressDialog.observe(viewLifecycleOwner) {
            val value = it.getContentIfNotHandled()
            value?.let { stringId ->
                if (stringId == 0) {
                    showInfoDialog("", getString(R.string.STRING_POPUP_MESSAGE_LOADING))
                } else {
                    showInfoDialog("", getString(stringId))
                }
            }
        }
        viewModel.hideProgressDialog.observe(viewLifecycleOwner) {
            // The event carries a flag: true calls onRetry, and false does nothing here.
            it.getContentIfNotHandled()?.let { needReloadData ->
                if (needReloadData) onRetry()
            }
        }
        viewModel.showErrorRenewLoan.observe(viewLifecycleOwner) {
            val throwable = it.getContentIfNotHandled()
            throwable?.let {
                // Server-side failures (either response exception type, or a message equal to the
                // RENEWAL_KB_ERROR text) show the throwable's own localized message; every other
                // throwable gets the generic renewal error.
                if (throwable is KRSResponseException || throwable.message == getString(R.string.RENEWAL_KB_ERROR) || throwable is ResponseException) {
                    showUrlError(throwable.localizedMessage)
                } else {
                    showErrorMessage(R.string.RENEWAL_GENERIC_ERROR)
                }
            }
        }
        viewModel.showQuestionDataMobileDownload.observe(viewLifecycleOwner) {
            val loan = it.getContentIfNotHandled()
            loan?.let {
                // Asks before downloading over mobile data; Accept relaunches the download for
                // that loan and then dismisses, and Cancel only dismisses.
                showTwoButtonDialog(R.string.ERROR_ALERT_TITLE,
                    R.string.BOOKSHELF_CONFIRM_DOWNLOAD_USING_DATA_BUNDLE,
                    R.string.REUSABLE_KEY_ACCEPT, {
                            dialog, _ ->
                        viewModel.relaunchDownload(loan)
                        dialog.dismiss()
                    },
                    R.string.REUSABLE_KEY_CANCEL
                ) { obj: DialogInterface, _: Int -> obj.dismiss() }
            }
        }
        viewModel.showQuestionDataMobileStreaming.observe(viewLifecycleOwner) {
            val loan = it.getContentIfNotHandled()
            loan?.let {
                // Same confirmation for streaming; Accept opens the loan with false as the second
                // argument to openLoan.
                showTwoButtonDialog(R.string.ERROR_ALERT_TITLE,
                    R.string.BOOKSHELF_CONFIRM_STREAMING_USING_DATA_BUNDLE,
                    R.string.REUSABLE_KEY_ACCEPT, {
                            dialog, _ ->
                        viewModel.openLoan(loan, false)
                        dialog.dismiss()
                    },
                    R.string.REUSABLE_KEY_CANCEL
                ) { obj: DialogInterface, _: Int -> obj.dismiss() }
            }
        }
        viewModel.showReviewFragment.observe(this.viewLifecycleOwner) {
            val record = it.getContentIfNotHandled()
            record?.let {
                askRating(record)
            }
        }
    }

    private fun confirmReturnLoan(loan: LoanUi) {
        // -1 is passed as the title, and Accept calls returnLoan for the loan captured here.
        showTwoButtonDialog(-1,
            R.string.BOOKSHELF_ALERT_RETURN_LOAN,
            R.string.CONFIRM_RETURN_LOAN, {
                    _, _ ->
                viewModel.returnLoan(loan)
            },
            R.string.REUSABLE_KEY_CANCEL
        ) { obj: DialogInterface, _: Int -> obj.dismiss() }
    }

    private fun confirmDeleteLoan(loan: LoanUi) {
        val title = getString(R.string.STRING_DELETE_ITEM)
        // The loan title fills the format placeholder of STRING_DELETE_TITLE_ITEM, so the message
        // names the item being deleted.
        val message = String.format(getString(R.string.STRING_DELETE_TITLE_ITEM), loan.title)

        showTitledDialog(title,
            message,
            R.string.REUSABLE_KEY_ACCEPT, {
                    dialog, _ ->
                viewModel.deleteDownloadedFiles(loan)
                dialog.dismiss()
            },
            R.string.REUSABLE_KEY_CANCEL
        ) { obj: DialogInterface, _: Int -> obj.dismiss() }
    }

    // Option ids: 1 record info, 2 delete downloaded files, 3 return loan, 4 report an issue
    private fun showLoanMenu(loan: LoanUi) {
        if (!menuShowing) {
            // Tablets get an OptionsBottomSheet and other devices an OptionsDialog; both handle
            // the same option ids in the same way.
            if (DateFormatter.isTablet(requireActivity())) {
                // The options come from getMenuOptions(loan); an option whose id is not 1 to 4
                // only closes the menu.
                val bottomSheet = OptionsBottomSheet.create(viewModel.getMenuOptions(loan))
                bottomSheet.setOnOptionSelected { option ->
                    when (option.id) {
                        1 -> {
                            AnalyticsTracker.getInstance().trackEvent("EVENT_BOOKSHELF_INFO")
                            mainView.openRecord(loan.recordId, RegisterView.USER_SCREENS)
                        }
                        2 -> {
                            AnalyticsTracker.getInstance().trackEvent("THREE_DOTS_MENU_BUTTON_DELETING_LOAN")
                            confirmDeleteLoan(loan)
                        }
                        3 -> {
                            AnalyticsTracker.getInstance().trackEvent("THREE_DOTS_MENU_BUTTON_RETURN_LOAN")
                            confirmReturnLoan(loan)
                        }
                        4 -> {
                            AnalyticsTracker.getInstance().trackEvent("EVENT_REPORT_ISSUE_SECTION")
                            ReportIssueLauncher(requireActivity(), loan.recordId).start()
                        }
                    }
                    bottomSheet.dismiss()
                    menuShowing = false
                }
                bottomSheet.setOnDismiss {
                    menuShowing = false
                }
                // menuShowing is set after show; it returns to false through either the selection
                // handler or the dismiss callback.
                bottomSheet.show(parentFragmentManager, bottomSheet.javaClass.name)
                menuShowing = true
            } else {
                val dialog = OptionsDialog.create(viewModel.getMenuOptions(loan))
                dialog.setOnOptionSelected { option ->
                    when (option.id) {
                        1 -> {
                            AnalyticsTracker.getInstance().trackEvent("EVENT_BOOKSHELF_INFO")
                            mainView.openRecord(loan.recordId, RegisterView.USER_SCREENS)
                        }
                        2 -> {
                            AnalyticsTracker.getInstance().trackEvent("THREE_DOTS_MENU_BUTTON_DELETING_LOAN")
                            confirmDeleteLoan(loan)
                        }
                        3 -> {
                            AnalyticsTracker.getInstance().trackEvent("THREE_DOTS_MENU_BUTTON_RETURN_LOAN")
                            confirmReturnLoan(loan)
                        }
                        4 -> {
                            AnalyticsTracker.getInstance().trackEvent("EVENT_REPORT_ISSUE_SECTION")
                            ReportIssueLauncher(requireActivity(), loan.recordId).start()
                        }
                    }
                    dialog.dismiss()
                    menuShowing = false
                }
                dialog.setOnDismiss {
                    menuShowing = false
                }
                dialog.show(parentFragmentManager, dialog.javaClass.name)
                menuShowing = true
            }
        }
    }

    /**
     * Accept hands the record to Ratings and calls showInfo; Cancel only dismisses.
     */
    private fun askRating(record: Record) {
        showTwoButtonDialog(-1,
            R.string.RATINGS_ASK_FOR_RATING,
            R.string.REUSABLE_KEY_ACCEPT, { _, _ ->
                Ratings(requireActivity(), record).showInfo()
            },
            R.string.REUSABLE_KEY_CANCEL
        ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager is set before the observers are registered, so rvList has one when
        // events start arriving.
        setupRecyclerView()
        observeViewModel()
    }

    private fun setupRecyclerView() {
        binding.rvList.layoutManager = CenterLayoutManager(requireContext())
    }

    fun refresh() {
        // When the view model's isActive check fails, the refresh request is ignored.
        if (viewModel.isActive) {
            // Read again from the server: a loan borrowed or returned since the shelf was shown shows as it is
            viewModel.adapter.replaceItems(emptyList())
            viewModel.loadData()
        }
    }

    fun downloadFree(record: Record) {
        // Delegates to the view model; the outcome comes back through the download snackbars and
        // dialog events observed above.
        viewModel.downloadFree(record)
    }

    companion object {
        @JvmStatic
        fun newInstance(): BookshelfFragment {
            return BookshelfFragment()
        }
    }
}
