/*
 * Shows a filter dialog with a user checkbox and an admin checkbox, and turns the user's choice
 * into a HistoryType that it passes to a caller-supplied callback. onCreateDialog inflates the
 * binding first, then sets the checkboxes from the type given at construction, then builds the
 * dialog with Filter and Cancel buttons. When the user confirms, onConfirm reads the checkboxes
 * back, logs analytics, calls listener with the matching type and dismisses. The caller must
 * assign listener before the user confirms.
 */
package app.challenges.views

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.databinding2.DialogHistoryChallengesFilterBinding
import es.velvitro.digitalbaseltd.R
import velvitro.reader.utils.AppUtils
import velvitro.reader.utils.data.AnalyticsTracker
import velvitro.reader.utils.widgets.DialogBuilder
import velvitro.reader_kotlin.ui.challenges.viewmodels.HistoryChallengesViewModel

/**
 * typeViewSelected only sets the starting checkbox state. The no-argument constructor lets the
 * system recreate the fragment, and in that case it defaults to All.
 */
class HistoryChallengesFilterDialog(private val typeViewSelected: HistoryChallengesViewModel.HistoryType) :
    DialogFragment() {
    /**
     * This is assigned in onCreateDialog. applyFilterState and onConfirm read it, so they must not
     * run before that.
     */
    private lateinit var binding: DialogHistoryChallengesFilterBinding

    constructor() : this(HistoryChallengesViewModel.HistoryType.All)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system: the listener cannot be restored, so close the dialog.
        if (savedInstanceState != null) dismiss()
    }

    /**
     * When this is null, confirming still logs analytics and dismisses, but no filter type is
     * delivered.
     */
    var listener: ((HistoryChallengesViewModel.HistoryType) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogHistoryChallengesFilterBinding.inflate(requireActivity().layoutInflater)

        // This has to come after the inflate above, because it writes into binding's checkboxes.
        applyFilterState()

        val builder = DialogBuilder(requireActivity())
        builder.setView(binding.root)
        builder.setTitle(R.string.STRING_POPUP_MENU_LABEL_FILTER_ELEMENTS)
        builder.setPositiveButton(R.string.STRING_POPUP_MENU_LABEL_FILTER_BUTTON) { dialog, which ->
            onConfirm(dialog, which)
        }
        builder.setNegativeButton(R.string.REUSABLE_KEY_CANCEL) { dialog, which ->
            onCancel(dialog, which)
        }
        val alertDialog = builder.create()
        // The buttons only exist once the dialog is shown, so size and space them here
        alertDialog.setOnShowListener { dialogInterface: DialogInterface? ->
            val layoutParamsPositiveButton =
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).layoutParams as LinearLayout.LayoutParams
            layoutParamsPositiveButton.height = AppUtils.dpToPx(36)
            layoutParamsPositiveButton.setMargins(AppUtils.dpToPx(16), 0, 0, 0)
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).layoutParams =
                layoutParamsPositiveButton
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setPadding(16, 0, 16, 0)

            val layoutParamsNegativeButton =
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).layoutParams as LinearLayout.LayoutParams
            layoutParamsNegativeButton.height = AppUtils.dpToPx(36)
            // The negative button gets a 16dp top margin, while the positive button gets a 16dp
            // left margin.
            layoutParamsNegativeButton.setMargins(0, AppUtils.dpToPx(16), 0, 0)
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).layoutParams =
                layoutParamsNegativeButton
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setPadding(16, 0, 16, 0)
        }
        return alertDialog
    }

    private fun applyFilterState() {
        // The mapping is: All checks both boxes, Admin checks only admin, Own checks only user,
        // and Anonymous checks neither. onConfirm applies the reverse mapping.
        when (typeViewSelected) {
            HistoryChallengesViewModel.HistoryType.All -> {
                binding.userCheck.isChecked = true
                binding.adminCheck.isChecked = true
            }

            HistoryChallengesViewModel.HistoryType.Admin -> {
                binding.userCheck.isChecked = false
                binding.adminCheck.isChecked = true
            }

            HistoryChallengesViewModel.HistoryType.Own -> {
                binding.userCheck.isChecked = true
                binding.adminCheck.isChecked = false
            }

            HistoryChallengesViewModel.HistoryType.Anonymous -> {
                binding.userCheck.isChecked = false
                binding.adminCheck.isChecked = false
            }
        }
    }

    /**
     * One analytics event is sent for each checked box, so checking both sends two events. For
     * example, admin checked and user unchecked logs one event and delivers Admin.
     */
    private fun onConfirm(dialog: DialogInterface, which: Int) {
        if (binding.adminCheck.isChecked) {
            AnalyticsTracker.getInstance().trackEvent("EVENT_FILTER_CHALLENGES_BY_ADMIN")
        }
        if (binding.userCheck.isChecked) {
            AnalyticsTracker.getInstance().trackEvent("EVENT_FILTER_CHALLENGES_BY_USER")
        }
        // The early return is needed. Without it, the chain below would fire a second time with
        // Admin after All had already been delivered.
        if (binding.adminCheck.isChecked && binding.userCheck.isChecked) {
            listener?.invoke(HistoryChallengesViewModel.HistoryType.All)
            dialog.dismiss()
            return
        }
        if (binding.adminCheck.isChecked) {
            listener?.invoke(HistoryChallengesViewModel.HistoryType.Admin)
        } else if (binding.userCheck.isChecked) {
            listener?.invoke(HistoryChallengesViewModel.HistoryType.Own)
        } else {
            listener?.invoke(HistoryChallengesViewModel.HistoryType.Anonymous)
        }
        dialog.dismiss()
    }

    /**
     * Cancel only dismisses, so listener is never invoked.
     */
    private fun onCancel(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
