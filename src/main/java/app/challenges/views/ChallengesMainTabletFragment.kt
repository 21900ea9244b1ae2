/*
 * Shows the user's active challenges in a two-column grid and their challenge history in a
 * vertical list, each section driven by its own view model. The data binding and its root view are
 * built once and cached, so later view creations reuse them. On each view creation the fragment
 * starts collecting both view models' state flows, observes one-shot events that open dialogs or
 * the add-challenge sheet, and requests fresh data for both lists. The two state handlers toggle
 * section visibility and a loading view that both sections share. The history filter dialog stores
 * the chosen type and reloads history with it.
 */
package app.challenges.views

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding2.ChallengesMainBinding
import app.databinding3.SingleEvent
import app.main.fragments.MainContainerFragment
import challenges.ui.model.ChallengeUi
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.collect
import velvitro.reader_kotlin.ui.challenges.viewmodels.ActiveChallengesViewModel
import velvitro.reader_kotlin.ui.challenges.viewmodels.HistoryChallengesViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChallengesMainTabletFragment : MainContainerFragment() {

    /**
     * Root of the cached binding; createContentView relies on onCreateView having set it, because
     * the non-null assertion throws a NullPointerException while it is still null.
     */
    private var contentView: View? = null
    private lateinit var binding: ChallengesMainBinding

    /**
     * Passed into the filter dialog each time it opens and replaced by the dialog's choice; it
     * lives on the fragment instance, so it survives view recreation but starts again at All in a
     * new instance.
     */
    private var historyFilter: HistoryChallengesViewModel.HistoryType = HistoryChallengesViewModel.HistoryType.All

    private val activeViewModel: ActiveChallengesViewModel by viewModel()

    private val historyViewModel: HistoryChallengesViewModel by viewModel()

    companion object {
        @JvmStatic
        fun newInstance(): ChallengesMainTabletFragment = ChallengesMainTabletFragment()
    }

    override fun createContentView(): View = contentView!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflation happens only on the first call, so the lifecycle owner and both view models
        // are bound once; later calls reuse the same binding and root, while the toolbar title
        // below is set on every call.
        if (contentView == null) {
            binding = ChallengesMainBinding.inflate(inflater, container, false).apply {
                lifecycleOwner = this@ChallengesMainTabletFragment
                setActiveViewModel(this@ChallengesMainTabletFragment.activeViewModel)
                setHistoryViewModel(this@ChallengesMainTabletFragment.historyViewModel)
            }

            contentView = binding.root
        }
        setToolbarTitle(getString(R.string.CHALLENGES_SECTION_TITLE))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The active grid uses two columns; layout managers are assigned on every view creation,
        // including when the cached views are reused.
        setupRecyclerViews()

        observeViewModels()
        setupFilterListener()
        // launchWhenStarted ties each collector to the view lifecycle, so collection pauses below
        // STARTED and ends when the view is destroyed; each onViewCreated starts a new pair of
        // collectors.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            activeViewModel.stateUi.collect { onActiveStateEmitted(it) }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            historyViewModel.viewState.collect { onHistoryStateEmitted(it) }
        }

        // Binding view properties are nullable, so this and every other view access uses safe
        // calls and is silently skipped when a view is absent.
        binding.noConnectionLayout?.messageText?.text =
            getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY)
        binding.emptyHistoryLayout?.messageText?.text = getString(R.string.CHALLENGES_EMPTY_HISTORY)

        // Both loads run on every view creation; history always passes reload = true and no filter
        // type, even if historyFilter holds another value.
        activeViewModel.loadActiveChallenges()
        historyViewModel.loadHistoryChallenges(reload = true)
    }

    fun setupFilterListener() {
        binding.filterButton?.setOnClickListener(::onFilterButtonClicked)
    }

    private fun onFilterButtonClicked(v: View?) {
        showHistoryFilterDialog()
    }

    private fun setupRecyclerViews() {
        binding.activeChallengesList?.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.historyChallengesList?.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun observeViewModels() {
        activeViewModel.showRemoveDialog.observe(viewLifecycleOwner) { event ->
            onRemoveChallengeRequested(event)
        }

        activeViewModel.showErrorCreatedAdmin.observe(viewLifecycleOwner) { event ->
            onAdminCreatedError(event)
        }

        activeViewModel.onClickAddChallenge.observe(viewLifecycleOwner) { event ->
            onCreateChallengeClicked(event)
        }

        activeViewModel.showErrorCrateChallenge.observe(viewLifecycleOwner) { event ->
            onCreateChallengeError(event)
        }
    }

    /**
     * The handler acts whenever getContentIfNotHandled returns non-null content and ignores the
     * Boolean itself, so an event holding false still shows the max-challenges message.
     */
    private fun onCreateChallengeError(event: SingleEvent<Boolean>) {
        event.getContentIfNotHandled()?.let {
            showMaxChallengesError()
        }
    }

    private fun onCreateChallengeClicked(event: SingleEvent<Boolean>) {
        event.getContentIfNotHandled()?.let {
            showActiveChallengesSheet()
        }
    }

    private fun showActiveChallengesSheet() {
        // A successful creation reloads the active list, so the grid reflects the new challenge.
        val sheet = AddChallengeFragment.newInstance().apply {
            setOnCreationSuccess { activeViewModel.loadActiveChallenges() }
        }

        replaceSecondaryFragment(
            newFragment = sheet,
            tag = "javaClass"
        )
    }

    private fun onRemoveChallengeRequested(event: SingleEvent<ChallengeUi>) {
        event.getContentIfNotHandled()?.let { confirmChallengeDelete(it) }
    }

    /**
     * Unlike the other event handlers, this one requires the content to be exactly true; null or
     * false shows nothing.
     */
    private fun onAdminCreatedError(event: SingleEvent<Boolean>) {
        event.getContentIfNotHandled().let { hasError ->
            if (hasError == true) {
                showDeleteErrorDialog()
            }
        }
    }

    /**
     * Touches only the active section: it swaps the grid for activeChallengesMessage. All four
     * show helpers also hide noConnectionLayout.
     */
    private fun showErrorState() {
        binding.noConnectionLayout?.root?.visibility = View.GONE
        binding.activeChallengesList?.visibility = View.GONE
        binding.activeChallengesMessage?.visibility = View.VISIBLE
    }

    /**
     * Touches only the history section: it hides the header and list and shows emptyHistoryLayout.
     */
    private fun showEmptyState() {
        binding.noConnectionLayout?.root?.visibility = View.GONE
        binding.historyHeader?.visibility = View.GONE
        binding.historyChallengesList?.visibility = View.GONE
        binding.emptyHistoryLayout?.root?.visibility = View.VISIBLE
    }

    private fun showChallengesList() {
        binding.noConnectionLayout?.root?.visibility = View.GONE
        binding.activeChallengesMessage?.visibility = View.GONE
        binding.activeChallengesList?.visibility = View.VISIBLE
    }

    private fun showHistoryList() {
        binding.noConnectionLayout?.root?.visibility = View.GONE
        binding.emptyHistoryLayout?.root?.visibility = View.GONE
        binding.historyChallengesList?.visibility = View.VISIBLE
        binding.historyHeader?.visibility = View.VISIBLE
    }

    private fun showMaxChallengesError() {
        showErrorMessage(R.string.CHALLENGES_ERROR_MAX_CHALLENGES)
    }

    private fun showDeleteErrorDialog() {
        runOnUi {
            showPositiveDialog(
                -1,
                R.string.CHALLENGES_DELETE_ERROR,
                R.string.REUSABLE_KEY_ACCEPT
            ) { dialog, _ ->
                dialog.dismiss()
            }
        }
    }

    private fun showHistoryFilterDialog() {
        // The listener both records the chosen type and reloads history from the start with it, so
        // the next dialog opens with that type.
        HistoryChallengesFilterDialog(historyFilter).apply {
            listener = { type ->
                historyFilter = type
                historyViewModel.loadHistoryChallenges(
                    reload = true,
                    typeView = type,
                )
            }

            val manager = requireActivity().supportFragmentManager
            show(
                manager,
                "javaClass"
            )
        }
    }

    private fun confirmChallengeDelete(challenge: ChallengeUi) {
        runOnUi {
            // The delete button asks the view model to remove the challenge; only the cancel
            // button dismisses the dialog explicitly.
            showTwoButtonDialog(
                -1,
                R.string.REUSABLE_KEY_CONFIRM_DELETE,
                R.string.STRING_DELETE_BUTTON,
                { dialogInterface: DialogInterface, id: Int ->
                    activeViewModel.removeChallenge(challenge)
                },
                R.string.REUSABLE_KEY_CANCEL,
                { dialogInterface: DialogInterface, id: Int -> dialogInterface.dismiss() }
            )
        }
    }

    /**
     * loadingView is shared with the history handler, so whichever state arrives last decides its
     * visibility; for example, a history Success hides it even while the active list is still
     * Loading.
     */
    private fun onActiveStateEmitted(state: ActiveChallengesViewModel.UiState) {
        when (state) {
            ActiveChallengesViewModel.UiState.Error -> {
                binding.loadingView?.visibility = View.GONE
                showErrorState()
                runOnUi { showGenericError() }
            }

            ActiveChallengesViewModel.UiState.NoConnection -> {
                binding.loadingView?.visibility = View.GONE
                showErrorState()
                runOnUi { showNoInternetSnackbar() }
            }

            ActiveChallengesViewModel.UiState.Loading -> binding.loadingView?.visibility = View.VISIBLE

            is ActiveChallengesViewModel.UiState.Success -> {
                binding.loadingView?.visibility = View.GONE
                // An empty active result reuses the error layout, showing the message instead of
                // the grid.
                if (state.isEmpty) {
                    showErrorState()
                } else {
                    showChallengesList()
                }
            }
        }
    }

    private fun showNoInternetSnackbar() {
        showErrorMessage(R.string.ERROR_NO_INTERNET_CONNECTION)
    }

    private fun showGenericError() {
        showErrorMessage(R.string.REUSABLE_KEY_GENERIC_ERROR)
    }

    private fun onHistoryStateEmitted(state: HistoryChallengesViewModel.ViewState) {
        when (state) {
            // Losing the connection always clears the history section to the empty layout, even
            // when items were already shown.
            HistoryChallengesViewModel.ViewState.NoConnectionState -> {
                binding.loadingView?.visibility = View.GONE
                showEmptyState()
                runOnUi { showNoInternetMessage() }
            }

            HistoryChallengesViewModel.ViewState.ServerErrorState -> {
                // Only fall back to the empty state when nothing has been loaded yet
                val isListEmpty = binding.historyChallengesList?.adapter?.itemCount == 0
                // With no adapter, itemCount is null and null == 0 is false, so the empty layout
                // is not shown; an adapter holding 5 items also keeps the current list.
                if (isListEmpty) {
                    showEmptyState()
                }
                binding.loadingView?.visibility = View.GONE
            }

            HistoryChallengesViewModel.ViewState.LoadingState -> {
                binding.loadingView?.visibility = View.VISIBLE
            }

            is HistoryChallengesViewModel.ViewState.Success -> {
                binding.loadingView?.visibility = View.GONE
                // An empty result, including one from a filtered reload, switches the history
                // section to the empty layout and hides the header.
                if (state.isEmpty) {
                    showEmptyState()
                } else {
                    showHistoryList()
                }
            }
        }
    }

    /**
     * Shows the same string as showNoInternetSnackbar, both through showErrorMessage.
     */
    private fun showNoInternetMessage() {
        showErrorMessage(R.string.ERROR_NO_INTERNET_CONNECTION)
    }

    fun onBackPressedStub() {}

}
