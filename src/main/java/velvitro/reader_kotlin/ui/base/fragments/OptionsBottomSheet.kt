package velvitro.reader_kotlin.ui.base.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import velvitro.reader_kotlin.ui.commons.models.MenuOption

/**
 * A list of options in a bottom sheet (tablets); the caller hears the chosen option and the dismissal.
 */
class OptionsBottomSheet : BottomSheetDialogFragment() {

    private var options: List<MenuOption> = emptyList()
    private var onOptionSelected: ((MenuOption) -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null

    fun setOnOptionSelected(listener: (MenuOption) -> Unit) {
        onOptionSelected = listener
    }

    fun setOnDismiss(listener: () -> Unit) {
        onDismiss = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system: the options and listeners cannot be restored, so close it.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        optionsView(requireContext(), options) { onOptionSelected?.invoke(it) }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }

    companion object {
        fun create(options: List<MenuOption>): OptionsBottomSheet = OptionsBottomSheet().apply { this.options = options }
    }
}
