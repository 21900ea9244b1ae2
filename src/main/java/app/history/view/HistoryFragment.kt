/*
 * Shows the checkout history screen, binding a Koin-provided HistoryViewModel to a data-bound
 * layout and rendering each ViewState it emits. renderState toggles the loading and empty views,
 * shows URL errors, opens a record or book, confirms single or bulk deletion through two-button
 * dialogs, and passes checkout and hold success to the host's MainNavigator. The host supplies
 * that navigator in onAttach. Data loads when the fragment is shown through onHiddenChanged or
 * when reloadData is called. The UI state is reset on resume and when a delete dialog is
 * cancelled.
 */
package app.history.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.databinding2.HistoryBinding
import app.main.fragments.MainContainerFragment
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.collect
import velvitro.reader.main.view.MainNavigator
import velvitro.reader.record.model.network.RegisterView
import velvitro.reader.utils.recycler.CenterLayoutManager
import velvitro.reader_kotlin.ui.history.viewmodels.HistoryViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class HistoryFragment : MainContainerFragment() {

	private lateinit var binding: HistoryBinding
	private var rootView: View? = null
	private val viewModel by viewModel<HistoryViewModel>()
    private var navigator: MainNavigator? = null

    private fun setupRecyclerView() {
        binding.historyList.layoutManager = CenterLayoutManager(requireContext())
    }

	private fun renderState(state: HistoryViewModel.ViewState) {
		when (state) {
			HistoryViewModel.ViewState.Idle -> {
			}
			HistoryViewModel.ViewState.Loaded -> {
				binding.loadingView.visibility = View.VISIBLE
				binding.emptyView.root.visibility = View.GONE
			}
			is HistoryViewModel.ViewState.Content -> {
				binding.loadingView.visibility = View.GONE
				when {
					// The error check comes first, so an error replaces the empty view even when
					// the data is also empty or unsuccessful.
					!state.errorMessage.isNullOrEmpty() -> showUrlError(state.errorMessage)
					!state.success || state.emptyData -> binding.emptyView.root.visibility = View.VISIBLE
					else -> binding.emptyView.root.visibility = View.GONE
				}
			}
			is HistoryViewModel.ViewState.Navigation -> showRecordById(state.uiRecordHistory.recordId, RegisterView.USER_HISTORY_SCREEN)
			is HistoryViewModel.ViewState.DeleteDialog -> showTwoButtonDialog(
				-1,
				R.string.REUSABLE_KEY_CONFIRM_DELETE_TITLE,
				R.string.STRING_DELETE_BUTTON,
				{ _, _ -> viewModel.notifyDeleteItem(state.uiRecordHistory) },
				R.string.REUSABLE_KEY_CANCEL,
				{ dialog, _ -> dialog.dismiss(); viewModel.initUiState() }
			)
			is HistoryViewModel.ViewState.DeleteItemsDialog -> showTwoButtonDialog(
				-1,
				R.string.REUSABLE_KEY_CONFIRM_DELETE_ALL_TITLES,
				R.string.STRING_DELETE_BUTTON,
				{ _, _ -> viewModel.notifyDeleteItems(state.uiRecordHistory) },
				R.string.REUSABLE_KEY_CANCEL,
				{ dialog, _ -> dialog.dismiss(); viewModel.initUiState() }
			)
			is HistoryViewModel.ViewState.CheckoutSuccess -> navigator?.showCheckoutSuccess()
			is HistoryViewModel.ViewState.RequestHoldSuccess -> navigator?.showRequestHoldSuccess()

			is HistoryViewModel.ViewState.OpenBook -> {
				navigator?.openBook(state.recordId)
			}


		}
	}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement MainNavigator, or this cast throws ClassCastException.
        navigator = context as MainNavigator
    }

	/**
	 * rootView must already be set; onCreateView assigns it before delegating to super.
	 */
	override fun createContentView() = rootView!!

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// The layout is inflated once per fragment instance, and the same root and binding are
		// reused when the view is recreated.
		if (rootView == null) {
			binding = HistoryBinding.inflate(inflater, container, false)
			binding.lifecycleOwner = this
			binding.viewModel = viewModel

			setupRecyclerView()

			rootView = binding.root
		}

		binding.emptyView.emptyText.text = getString(R.string.CHECKOUTS_HISTORY_EMPTY)

		// Each onCreateView starts a collector tied to the current view lifecycle, which pauses
		// while the view is not started.
		viewLifecycleOwner.lifecycleScope.launchWhenStarted {
			viewModel.viewState.collect { state ->
				renderState(state)
			}
		}
		return super.onCreateView(inflater, container, savedInstanceState)
	}

	override fun onHiddenChanged(hidden: Boolean) {
		super.onHiddenChanged(hidden)
		viewModel.notifyOnHiddenChanged(hidden)

		// Reloads only when the fragment is being shown while isVisible still reports false.
		if (!hidden && !isVisible) {
			viewModel.loadData()
		}
	}

	override fun updateMainFrameVisibility(isShowing: Boolean) {
		super.updateMainFrameVisibility(isShowing)
		// Routes main-frame visibility changes through onHiddenChanged, passing isShowing as its
		// hidden argument.
		onHiddenChanged(isShowing)
	}

	override fun onResume() {
		super.onResume()
		// Resets the UI state on every resume.
		viewModel.initUiState()
	}

	fun reloadData() {
		viewModel.loadData()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		val title = getString(
			if (viewModel.isCorporate()) {
				R.string.LEARNING_PASSPORT_TITLE
			} else {
				R.string.CHECKOUTS_HISTORY_TITLE
			})

        setToolbarTitle(title)
        super.onViewCreated(view, savedInstanceState)
	}

	companion object Factory {
		@JvmStatic
		fun newInstance(): HistoryFragment {
			return HistoryFragment()
		}
	}

}
