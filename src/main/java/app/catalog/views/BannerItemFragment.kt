/*
 * Shows a single banner page: newInstance stores a BannerUi in the arguments, and onViewCreated
 * reads it back and binds it to the view model, which drives the data-bound layout. Clicks arrive
 * as three SingleEvent LiveData streams that are forwarded to the onExternalClick, onRecordClick
 * and onListClick lambdas. The creating code must assign these lambdas; if one is left null, that
 * navigation does nothing.
 */
package app.catalog.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import catalog.model.BannerUi
import app.databinding2.BannerItemBinding
import app.databinding3.SingleEvent
import app.main.fragments.BaseToolbarFragment
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogBannerItemViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class BannerItemFragment : BaseToolbarFragment() {

    private lateinit var binding: BannerItemBinding
    var onExternalClick: ((String) -> Unit)? = null
    var onRecordClick: ((String) -> Unit)? = null
    var onListClick: ((String) -> Unit)? = null

    private val viewModel: CatalogBannerItemViewModel by viewModel()

    private fun observeNavigation() {
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // a recreated view does not register duplicates.
        viewModel.navigateToExternal.observe(viewLifecycleOwner) { handleExternalNavigation(this, it) }
        viewModel.navigateToInfo.observe(viewLifecycleOwner) { handleInfoNavigation(this, it) }
        viewModel.navigateToList.observe(viewLifecycleOwner) { handleListNavigation(this, it) }
    }

    private fun handleListNavigation(fragment: BannerItemFragment, it: SingleEvent<String>) {
        // The callback runs only when getContentIfNotHandled() is non-null.
        it.getContentIfNotHandled()?.let { fragment.onListClick?.invoke(it) }
    }

    private fun handleInfoNavigation(fragment: BannerItemFragment, it: SingleEvent<String>) {
        // Info events are routed to onRecordClick.
        it.getContentIfNotHandled()?.let { fragment.onRecordClick?.invoke(it) }
    }

    private fun handleExternalNavigation(fragment: BannerItemFragment, it: SingleEvent<String>) {
        it.getContentIfNotHandled()?.let { fragment.onExternalClick?.invoke(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BannerItemBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        binding.setLifecycleOwner(this)
        return binding.root
    }

    override fun onDestroyView() {
        // Detaches the data binding from the view model before the view goes away.
        binding.unbind()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeNavigation()
        // If the "banner" argument is missing, the bind is skipped.
        requireArguments().getParcelable<BannerUi>("banner")?.let { viewModel.bind(it) }
    }

    companion object {

        fun newInstance(banner: BannerUi) =
            BannerItemFragment().apply {
                val bundle = Bundle().apply {
                    // This key must match the one read back in onViewCreated.
                    putParcelable("banner", banner)
                }
                arguments = bundle
            }

    }

}
