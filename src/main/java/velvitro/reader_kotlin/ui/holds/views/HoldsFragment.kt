/*
 * Shows the holds list through a data binding that reads HoldsViewModel, and handles the two row
 * actions the view model's adapter offers. Cancel and checkout go straight to RecordService
 * through Retrofit, with this fragment as the ReaderView the callbacks report to. A success
 * reloads the holds through the view model; an error goes to the main navigator on the UI thread.
 * Of the ReaderView methods only these two do anything; the record-display ones are empty here.
 */
package velvitro.reader_kotlin.ui.holds.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.record.model.entity.Record
import app.databinding2.HoldsLoadingBinding
import app.library.callbacks.CancelHoldCallback
import app.library.callbacks.CheckoutHoldCallback
import app.library.record.detail.ReaderView
import app.library.record.detail.RequestType
import es.velvitro.digitalbaseltd.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader.library.model.network.dto.LibraryItem
import velvitro.reader.main.view.MainNavigator
import velvitro.reader.record.model.network.RecordService
import velvitro.reader.record.model.network.request.CarouselFilter
import velvitro.reader.record.model.network.response.CarouselRecord
import velvitro.reader.record.model.network.response.PhysicalCopies
import velvitro.reader.record.model.network.response.RecordDetail
import velvitro.reader.record.model.network.response.RecordResources
import velvitro.reader.record.model.network.response.Review
import velvitro.reader.utils.AppPreferences
import velvitro.reader.utils.network.RetrofitClient
import velvitro.reader_kotlin.ui.holds.viewmodels.HoldsViewModel

/**
 * The patron's holds (fragment_holds): a hold is cancelled from its row, and one whose copy waits for the patron is
 * checked out; the list is loaded again after each.
 */
class HoldsFragment : Fragment(), ReaderView {

    private val viewModel: HoldsViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout binds no adapters of a component: an empty one stands for it
        val binding = HoldsLoadingBinding(object : DataBindingComponent {}, inflater.inflate(R.layout.fragment_holds, container, false))
        // Lets the binding observe the view model's LiveData for as long as the view lives, not
        // the whole fragment.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        binding.setViewModel(viewModel)
        binding.executePendingBindings()
        // The adapter belongs to the view model and outlives the view. Each new view replaces
        // these handlers with ones that report to the current fragment.
        viewModel.adapter.onCancel = { service().cancelHold(it.id).enqueue(CancelHoldCallback(this)) }
        viewModel.adapter.onCheckout = {
            service().checkout(it.recordId, AppPreferences.getInstance().userId, null).enqueue(CheckoutHoldCallback(this))
        }
        return binding.root
    }

    private fun service() = RetrofitClient.getInstance().retrofit.create(RecordService::class.java)

    // ---- the hold requests' answers (they come on a network thread)

    override fun onRequestSuccess(type: RequestType) {
        // Both kinds of request end in the same reload, because type isn't checked.
        viewModel.loadHolds()
    }

    override fun onRequestError(message: String?, type: RequestType) {
        // activity is null once the fragment is detached, so a late answer shows nothing; so does
        // a host that isn't a MainNavigator.
        activity?.runOnUiThread { (activity as? MainNavigator)?.showMessage(message) }
    }

    /**
     * Empty: this screen uses ReaderView only for the hold requests' answers.
     */
    override fun showRecord(record: Record, cached: Boolean) = Unit

    override fun showRecordDetail(recordId: String, detail: RecordDetail) = Unit

    override fun onRecordDetailError() = Unit

    override fun showResources(resources: RecordResources) = Unit

    override fun showCarousel(records: List<CarouselRecord>, filter: CarouselFilter) = Unit

    override fun showLibraryItems(items: List<LibraryItem>) = Unit

    override fun showPhysicalRecord(physicalCopies: PhysicalCopies) = Unit

    override fun showPreview(url: String) = Unit

    override fun showReviews(reviews: List<Review>) = Unit

    companion object {
        const val TAG = "holds_screen"

        @JvmStatic
        fun newInstance() = HoldsFragment()
    }
}
