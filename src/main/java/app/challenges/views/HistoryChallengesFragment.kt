/*
 * Shows the challenge history list and keeps its loading indicator and empty view in step with the
 * view model's state. onCreateView creates the binding and gives the layout access to the view
 * model. onViewCreated then starts collecting viewState, sets up the list and requests the first
 * load. loadChallenges lets callers reload with a chosen filter type, and each resulting state
 * goes through renderViewState.
 */
package app.challenges.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding2.FragmentHistoryChallengesBinding
import app.main.fragments.BaseToolbarFragment
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.collect
import velvitro.reader_kotlin.ui.challenges.viewmodels.HistoryChallengesViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class HistoryChallengesFragment : BaseToolbarFragment(false) {

    /**
     * The view model is provided through Koin's viewModel delegate and belongs to this fragment.
     */
    private val viewModel: HistoryChallengesViewModel by viewModel()

    /**
     * This is set in onCreateView. renderViewState and setupRecyclerView need it, so they run only
     * after that point.
     */
    private lateinit var binding: FragmentHistoryChallengesBinding

    companion object {
        fun createFragment(): HistoryChallengesFragment {
            return HistoryChallengesFragment()
        }
    }

    private fun setupRecyclerView() {
        binding.historyList.layoutManager = LinearLayoutManager(requireContext())
    }

    /**
     * Passes true as the first argument, the same as the initial load in onViewCreated, and adds
     * the selected filter type.
     */
    fun loadChallenges(typeViewSelected: HistoryChallengesViewModel.HistoryType) {
        viewModel.loadHistoryChallenges(true, typeViewSelected)
    }

    fun renderViewState(viewState: HistoryChallengesViewModel.ViewState) {
        when (viewState) {
            HistoryChallengesViewModel.ViewState.NoConnectionState -> {
                binding.loading.visibility = View.GONE
                binding.emptyView.root.visibility = View.VISIBLE
                // Besides showing the empty view, the no-connection state also shows an error
                // message on the UI thread.
                runOnUi { showErrorMessage(R.string.ERROR_NO_INTERNET_CONNECTION) }
            }
            HistoryChallengesViewModel.ViewState.ServerErrorState -> {
                // If there is no adapter, the left side is null and this check fails, so the empty
                // view stays hidden. If items are already listed, a server error leaves them
                // visible and only hides the loader.
                if (binding.historyList.adapter?.itemCount == 0) {
                    binding.emptyView.root.visibility = View.VISIBLE
                }

                binding.loading.visibility = View.GONE
            }
            HistoryChallengesViewModel.ViewState.LoadingState -> {
                binding.emptyView.root.visibility = View.GONE
                binding.loading.visibility = View.VISIBLE
            }
            is HistoryChallengesViewModel.ViewState.Success -> {
                binding.loading.visibility = View.GONE
                if (viewState.isEmpty) {
                    binding.emptyView.root.visibility = View.VISIBLE
                } else {
                    binding.emptyView.root.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHistoryChallengesBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        // Setting the lifecycle owner lets observable values used in the layout update the views.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection pauses while the view is below STARTED and ends when the view lifecycle is
        // destroyed, so rendering never touches a dead view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect { state ->
                renderViewState(state)
            }
        }
        setupRecyclerView()
        binding.emptyView.emptyText.text = getString(R.string.CHALLENGES_EMPTY_HISTORY)
        // The type argument is left out here, so the view model's default filter is used.
        viewModel.loadHistoryChallenges(true)
    }
}
