/*
 * Shows the user's active challenges in a toolbar fragment. The progress bar and empty-state
 * layout follow a state flow from the view model, and one-shot events from it become dialogs,
 * error messages or the dismiss callback. The binding is created in onCreateView and is used by
 * every later step, so nothing may touch it before then. onViewCreated sets up the list, starts
 * collecting state and asks for the first load. The host can register a dismiss callback and call
 * reloadChallenges.
 */
package app.challenges.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding2.ActiveChallengesBinding
import app.databinding3.SingleEvent
import app.main.fragments.BaseToolbarFragment
import challenges.ui.model.ChallengeUi
import es.velvitro.digitalbaseltd.R
import velvitro.reader_kotlin.ui.challenges.viewmodels.ActiveChallengesViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ActiveChallengesFragment : BaseToolbarFragment(false) {

    private val viewModel: ActiveChallengesViewModel by viewModel()
    private lateinit var binding: ActiveChallengesBinding

    /**
     * Registered by the host through setDismissCallback; while null, the add-challenge event is
     * consumed and nothing happens.
     */
    private var dismissCallback: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ActiveChallengesBinding.inflate(inflater, container, false)
        // Setting the lifecycle owner lets data-binding expressions that read LiveData from the
        // view model refresh the layout.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onDestroyView() {
        // Detaches the binding from the view model and lifecycle owner; the lateinit field itself
        // keeps the old binding until the next onCreateView.
        binding.unbind()
        super.onDestroyView()
    }

    fun setDismissCallback(callback: (() -> Unit)?) {
        dismissCallback = callback
    }

    /**
     * Public, but it reads the lateinit binding, so calling it before onCreateView throws. For
     * example, Success with isEmpty true hides the progress bar and shows the empty layout. Error
     * and NoConnection both show the empty layout and also post a message.
     */
    fun renderState(state: ActiveChallengesViewModel.UiState) {
        when (state) {
            ActiveChallengesViewModel.UiState.Loading -> {
                binding.emptyLayout.root.isVisible = false
                binding.progressBar.isVisible = true
            }
            is ActiveChallengesViewModel.UiState.Success -> {
                binding.progressBar.isVisible = false
                binding.emptyLayout.root.isVisible = state.isEmpty
            }
            ActiveChallengesViewModel.UiState.Error -> {
                binding.progressBar.isVisible = false
                binding.emptyLayout.root.isVisible = true
                runOnUi {
                    showGenericError()
                }
            }
            ActiveChallengesViewModel.UiState.NoConnection -> {
                binding.progressBar.isVisible = false
                binding.emptyLayout.root.isVisible = true
                runOnUi {
                    showNoInternetError()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.emptyLayout.emptyText.text = getString(R.string.CHALLENGES_NO_ACTIVE_CHALLENGE)

        setupRecyclerView()

        // Collection is suspended while the view is below STARTED and cancelled with the view's
        // lifecycle, so states are not rendered into a destroyed view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.stateUi.collect { renderState(it) }
        }

        // Runs on every view creation, so returning to this fragment triggers a fresh load; the
        // results reach the screen through stateUi.
        viewModel.loadActiveChallenges()
        observeViewModel()
    }

    private fun observeViewModel() {
        // Each event is unwrapped with getContentIfNotHandled, and only a non-null result leads to
        // a dialog or action.
        viewModel.showRemoveDialog.observe(viewLifecycleOwner) { event: SingleEvent<ChallengeUi> ->
            event.getContentIfNotHandled()?.let {
                showRemoveConfirmation(it)
            }
        }

        viewModel.showErrorCreatedAdmin.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let {
                // A false payload is consumed without showing anything.
                if (it) {
                    showDeleteErrorDialog()
                }
            }
        }

        viewModel.onClickAddChallenge.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let {
                invokeDismissCallback()
            }
        }

        viewModel.showErrorCrateChallenge.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let {
                showMaxChallengesError()
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun showRemoveConfirmation(challenge: ChallengeUi) {
        runOnUi {
            // The listener captures this challenge, so the challenge passed to removeChallenge is
            // the one that was confirmed; Cancel only dismisses the dialog.
            showTwoButtonDialog(
                title = -1,
                message = R.string.REUSABLE_KEY_CONFIRM_DELETE,
                positiveButtonTitle = R.string.STRING_DELETE_BUTTON,
                positiveButtonListener = { _, _ ->
                    viewModel.removeChallenge(challenge)
                },
                negativeButtonTitle = R.string.REUSABLE_KEY_CANCEL,
                negativeButtonListener = { dialog, _ ->
                    dialog.dismiss()
                }
            )
        }
    }

    private fun showDeleteErrorDialog() {
        runOnUi {
            showPositiveDialog(
                -1,
                R.string.CHALLENGES_DELETE_ERROR,
                R.string.REUSABLE_KEY_ACCEPT,
                { dialog, _ -> dialog.dismiss() }
            )
        }
    }

    private fun showMaxChallengesError() {
        showErrorMessage(R.string.CHALLENGES_ERROR_MAX_CHALLENGES)
    }

    private fun showGenericError() {
        showErrorMessage(R.string.REUSABLE_KEY_GENERIC_ERROR)
    }

    private fun showNoInternetError() {
        showErrorMessage(R.string.ERROR_NO_INTERNET_CONNECTION)
    }

    private fun invokeDismissCallback() {
        dismissCallback?.invoke()
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs no saved arguments to rebuild.
         */
        fun newInstance() = ActiveChallengesFragment()
    }

    /**
     * Lets the host force the same load that onViewCreated starts; the new state arrives through
     * the collected flow.
     */
    fun reloadChallenges() {
        viewModel.loadActiveChallenges()
    }
}
