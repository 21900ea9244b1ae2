/*
 * Shows a banner for one active challenge. The challenge data comes from the fragment arguments
 * and is handed to a view model once the view exists. The data-binding layout reads from that view
 * model. The fragment itself only listens to three event streams, one per challenge kind, and
 * answers each with an analytics call and, when the event asks for it, an info dialog. The
 * challenge must be passed through newInstance, because onViewCreated reads it back from the
 * arguments under the same key.
 */
package app.challenges.views

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import challenges.ui.model.ChallengeUi
import app.databinding2.BannerChallengeActiveBinding
import app.databinding3.SingleEvent
import app.main.fragments.BaseToolbarFragment
import es.velvitro.digitalbaseltd.R
import velvitro.reader.utils.data.AnalyticsTracker
import velvitro.reader_kotlin.ui.challenges.viewmodels.BannerChallengeActiveViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class BannerChallengeActiveFragment : BaseToolbarFragment() {

    private val viewModel: BannerChallengeActiveViewModel by viewModel()

    private lateinit var binding: BannerChallengeActiveBinding

    companion object {
        private const val CHALLENGE = "challenge"

        /**
         * Storing the challenge in the arguments bundle lets the framework restore it when it
         * recreates the fragment, which a constructor parameter would not survive.
         */
        fun newInstance(challenge: ChallengeUi): BannerChallengeActiveFragment {
            val fragment = BannerChallengeActiveFragment()
            val args = Bundle().apply {
                putParcelable(CHALLENGE, challenge)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        BannerChallengeActiveBinding
            .inflate(inflater, container, false)
            .also {
                // The binding is kept so onDestroyView can unbind it, and setting the lifecycle
                // owner lets LiveData-backed expressions in the layout update themselves.
                binding = it
                it.lifecycleOwner = this
                it.viewModel = viewModel
            }
            .root

    override fun onDestroyView() {
        binding.unbind()
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        // Observers are registered first, then the parceled challenge is passed to bind; if the
        // argument is absent, bind is never called.
        requireArguments().getParcelable<ChallengeUi>(CHALLENGE)?.let {
            viewModel.bind(it)
        }
    }

    private fun observeViewModel() {
        viewModel.apply {
            showInfoCheckoutTitlesChallenge.observe(viewLifecycleOwner) { showCheckoutTitlesInfo(it) }

            showInfoReadingTimeChallenge.observe(viewLifecycleOwner) { event ->
                showReadingTimeInfo(event)
            }

            showInfoTitlesReadChallenge.observe(viewLifecycleOwner) { event ->
                showTitlesReadInfo(event)
            }
        }
    }

    /**
     * The banner event is tracked on every emission, even one already handled, while the dialog
     * and the second event need getContentIfNotHandled to return true; a null result counts as
     * false. The two methods below follow the same steps and differ only in the message resource.
     */
    private fun showCheckoutTitlesInfo(event: SingleEvent<Boolean>) {
        AnalyticsTracker.getInstance().trackEvent("EVENT_CHALLENGE_INFO_BANNER")
        val isInfoVisible = event.getContentIfNotHandled() ?: false
        if (isInfoVisible) {
            AnalyticsTracker.getInstance().trackEvent("EVENT_CHALLENGES_INFO")
            showPositiveDialog(
                R.string.CHALLENGES_JOIN,
                R.string.CHALLENGES_INFO_TYPE_CHECKOUTS,
                R.string.REUSABLE_KEY_ACCEPT
            ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        }
    }

    private fun showReadingTimeInfo(event: SingleEvent<Boolean>) {
        AnalyticsTracker.getInstance().trackEvent("EVENT_CHALLENGE_INFO_BANNER")
        val isInfoVisible = event.getContentIfNotHandled() ?: false
        if (isInfoVisible) {
            AnalyticsTracker.getInstance().trackEvent("EVENT_CHALLENGES_INFO")
            showPositiveDialog(
                R.string.CHALLENGES_JOIN,
                R.string.CHALLENGES_INFO_TYPE_HOURS,
                R.string.REUSABLE_KEY_ACCEPT
            ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        }
    }

    private fun showTitlesReadInfo(event: SingleEvent<Boolean>) {
        AnalyticsTracker.getInstance().trackEvent("EVENT_CHALLENGE_INFO_BANNER")
        val isInfoVisible = event.getContentIfNotHandled() ?: false
        if (isInfoVisible) {
            AnalyticsTracker.getInstance().trackEvent("EVENT_CHALLENGES_INFO")
            showPositiveDialog(
                R.string.CHALLENGES_JOIN,
                R.string.CHALLENGES_INFO_TYPE_TITLES,
                R.string.REUSABLE_KEY_ACCEPT
            ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        }
    }

}
