/*
 * Hosts the catalog screen inside the main container. The layout is inflated once and kept in
 * rootView, so a later onCreateView reuses the same binding. View states collected from the view
 * model drive the progress bar, the error views and the banner, while three LiveData streams open
 * results, records and lists. Each show or hide goes through onHiddenChanged, which chooses
 * between a full load and an update, toggles the main navigation and starts or stops the banner
 * timer. The banner is a child fragment that is added to or detached from its container.
 */
package app.catalog.views

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding2.FragmentCatalogBinding
import app.main.fragments.MainContainerFragment
import es.velvitro.digitalbaseltd.R
import velvitro.reader.domain.catalog.BannerData
import velvitro.reader.main.view.MainNavigator
import velvitro.reader.record.model.network.RegisterView
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CatalogFragment2 : MainContainerFragment() {
    /**
     * Kept across view recreations: only the first onCreateView inflates, and later calls reuse
     * this view with the same binding.
     */
    private var rootView: View? = null
    private lateinit var binding: FragmentCatalogBinding
    /**
     * Set in onAttach from the host context, and onHiddenChanged depends on it, so it must be
     * assigned before any show or hide is handled.
     */
    private lateinit var mainView: MainNavigator
    private val viewModel: CatalogViewModel by viewModel<CatalogViewModel>()
    /**
     * Created on the first banner state and reused afterwards, so banner data that arrives later
     * is never passed to it.
     */
    private var bannerFragment: BannerCarouselFragment? = null

    override fun createContentView(): View {
        // Throws NullPointerException if it is called before onCreateView has inflated the layout.
        return rootView!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        if (rootView == null) {
            binding = FragmentCatalogBinding.inflate(inflater, container, false)
            binding.lifecycleOwner = this
            binding.viewModel = viewModel
            rootView = binding.root
        }

        // Collection pauses while the fragment is below STARTED. This runs on every onCreateView
        // call and uses the view's scope, so it ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.getViewState().collect { handleViewState(it) }
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeNavigation()
        // The first show loads the catalog as a later show does
        onHiddenChanged(isHidden)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the hosting context does not implement MainNavigator.
        mainView = context as MainNavigator
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Shown before its view exists (the main screen made again, e.g. in a new language): onViewCreated does this
        if (view == null) return
        // The else branch runs both when the fragment is hidden and when a secondary fragment is
        // on top, and in either case it hides the navigation and stops the banner timer.
        if (!hidden && !hasSecondaryFragment()) {
            // Only an adapter that is set and has no items forces a full load. A null adapter, or
            // one with items, only asks for an update. For example, itemCount 0 calls loadData and
            // itemCount 5 calls updateCatalogIfIsNecessary.
            if (binding.recyclerView.adapter != null &&
                binding.recyclerView.adapter!!
                    .itemCount == 0
            ) {
                viewModel.loadData()
            } else {
                viewModel.updateCatalogIfIsNecessary()
            }

            mainView.showMainNavigation()

            // The banner is loaded only when the configuration has items or enables it.
            if ((viewModel.getConfiguration()?.banners?.size ?: 0) > 0 || viewModel.getConfiguration()?.isLoansBannerEnabled == true) {
                // Any exception from starting the banner load is swallowed, so the show path still
                // reaches the auto-scroll step.
                try {
                    viewModel.loadDataBanner()
                } catch (e: Exception) {
                }
            } else {
                hideBanner()
            }
            // Does nothing until a banner fragment has been created.
            bannerFragment?.scheduleAutoScroll()
        } else {
            mainView.hideMainNavigation()
            bannerFragment?.cancelTimer()
        }
    }

    override fun updateMainFrameVisibility(isVisible: Boolean) {
        super.updateMainFrameVisibility(isVisible)
        // Runs the show/hide handling again with the flag received here, after the base class has
        // updated the frame.
        onHiddenChanged(isVisible)
    }

    private fun handleViewState(state: CatalogViewModel.ViewState) {
        when (state) {
            is CatalogViewModel.ViewState.Loading -> {
                binding.progressBar.visibility = View.VISIBLE
            }

            is CatalogViewModel.ViewState.Success -> {
                binding.progressBar.visibility = View.GONE
                clearMainFrame()
            }

            is CatalogViewModel.ViewState.Empty -> {
                binding.progressBar.visibility = View.GONE
                showUrlError("")
            }

            is CatalogViewModel.ViewState.Offline -> {
                binding.progressBar.visibility = View.GONE
                showErrorView()
            }

            is CatalogViewModel.ViewState.BannerSuccess -> {
                // Only the banner changes here; the progress bar keeps whatever the catalog states
                // last set.
                showBanner(state.bannerData)
            }

            // Nothing loaded yet (a record opened on top before the catalog's first load): no error to show
            CatalogViewModel.ViewState.Initial -> Unit

            else -> {
                // Any other state is handled like Offline.
                binding.progressBar.visibility = View.GONE
                showErrorView()
            }
        }
    }

    private fun showBanner(bannerData: BannerData) {
        if (bannerFragment == null) {
            bannerFragment = BannerCarouselFragment(bannerData)
        }
        // The catalog shown again (a screen over it closed, another section left) reloads its banner: one on screen stays
        if (bannerFragment?.isAdded == true) return
        runOnUi {
            updateBannerFragment()
        }
    }

    private fun updateBannerFragment() {
        // The only caller, showBanner, returns early when the fragment is already added, so the
        // add branch is the one normally taken. A null fragment matches neither branch.
        if (bannerFragment?.isAdded == true && bannerFragment?.isVisible == true) {
            childFragmentManager.beginTransaction().apply {
                remove(bannerFragment!!)
                commit()
            }
        } else if (bannerFragment?.isAdded == false) {
            childFragmentManager.beginTransaction().apply {
                add(R.id.catalog_banner_container, bannerFragment!!, bannerFragment?.javaClass?.name)
                commit()
            }
        }
    }

    private fun removeBannerFragment() {
        if (bannerFragment != null && bannerFragment!!.isAdded) {
            // Failures of the transaction, such as a commit after state has been saved, are
            // swallowed.
            try {
                childFragmentManager.let {
                    it.beginTransaction().run {
                        // Detach keeps the instance in bannerFragment, so a later showBanner finds
                        // it not added and goes down the add path again.
                        detach(bannerFragment!!)
                        addToBackStack(BannerCarouselFragment::class.java.name)
                        commit()
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun observeNavigation() {
        // These observers are bound to the view lifecycle, so they end with the view and are
        // registered again on the next onViewCreated.
        viewModel.navigateToDetail.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { catalogUi ->
                showCatalogResults(catalogUi)
            }
        }

        viewModel.navigateToResource.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { recordId ->
                showRecordById(recordId, RegisterView.LISTS)
            }
        }

        viewModel.navigateToList.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { listId ->
                showFragmentById(listId)
            }
        }
    }

    private fun setupRecyclerView() {
        // Runs on every onViewCreated; since the binding is reused, this replaces the layout
        // manager set the previous time.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    fun refresh() {
        // Forces a full load whatever the adapter holds, unlike the show path, which may only
        // update.
        viewModel.loadData()
    }

    fun hideBanner() {
        // Public entry point that goes through runOnUi, like the add path in showBanner.
        runOnUi {
            removeBannerFragment()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): CatalogFragment2 = CatalogFragment2()
    }
}
