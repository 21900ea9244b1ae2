/*
 * Shows a list of options in a bottom sheet that opens fully expanded, and passes the user's
 * choices back through callback properties set by the caller. The factory puts the options into
 * the arguments bundle. onViewCreated reads them back and hands them to the injected view model,
 * then observes its streams with the view lifecycle owner. Event handlers unwrap each SingleEvent
 * and call whichever callback is set. The Koin scope is created lazily and closed when the view is
 * destroyed.
 */
package app.main.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding2.BottomListsDialogBinding
import app.databinding3.SingleEvent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import es.velvitro.digitalbaseltd.R
import velvitro.reader.domain.userlist.UserListItem
import velvitro.reader_kotlin.ui.commons.models.BottomListOption
import velvitro.reader_kotlin.ui.commons.viewmodel.CustomBottomListsDialogViewModel
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.component.inject
import org.koin.core.scope.Scope

/**
 * Bottom sheet dialog listing options; selections are reported through the callback properties.
 */
class BottomListsDialogFragment : BottomSheetDialogFragment(), KoinScopeComponent {

    /**
     * Created on first access and closed in onDestroyView before the binding and super calls.
     */
    override val scope: Scope by lazy { createScope() }
    /**
     * Set in onCreateView. setupRecyclerView and onDestroyView read it, and both run only after
     * the view exists.
     */
    private lateinit var binding: BottomListsDialogBinding

    /**
     * These are plain fields, not saved in the arguments, so a recreated fragment starts with all
     * of them null and drops events until the caller sets them again.
     */
    var onPositionSelected: ((optionSelected: Int) -> Unit)? = null
    var onCheckChanged: ((optionSelected: Int, originFilterId: Int) -> Unit)? = null
    var onCreateNewList: (() -> Unit)? = null
    var onItemSelected: ((archiveType: Int, item: UserListItem) -> Unit)? = null
    var onItemChecked: ((archiveType: Int, itemUserListItem: UserListItem) -> Unit)? = null

    /**
     * Resolved lazily, so its first use in onCreateView creates it.
     */
    private val listsViewModel: CustomBottomListsDialogViewModel by inject()

    private fun observeViewModel() {
        listsViewModel.viewState.observe(viewLifecycleOwner, ::renderViewState)
        listsViewModel.onItemChecked.observe(viewLifecycleOwner, ::onItemCheckedEvent)
        listsViewModel.onClickCreateNewList.observe(viewLifecycleOwner, ::onCreateNewListEvent)
    }

    private fun renderViewState(viewState: CustomBottomListsDialogViewModel.ViewState) {
        when (viewState) {
            CustomBottomListsDialogViewModel.ViewState.Loading ->
                Unit
            CustomBottomListsDialogViewModel.ViewState.Loaded ->
                Unit
        }
    }

    /**
     * Item-modal options report only their position. Other options also report originFilter, with
     * -1 standing in for null: position 2 with a null origin calls onCheckChanged(2, -1).
     */
    private fun onItemCheckedEvent(optionEvent: SingleEvent<BottomListOption>) {
        optionEvent.getContentIfNotHandled()?.let {
            if (it.isItemsModalList) {
                onPositionSelected?.invoke(it.position)
            } else {
                onCheckChanged?.invoke(it.position, it.originFilter ?: -1)
            }
        }
    }

    private fun onCreateNewListEvent(createNewListEvent: SingleEvent<Boolean>) {
        // The content is a nullable Boolean, so comparing it to true treats both null and false as
        // no action.
        if (createNewListEvent.getContentIfNotHandled() == true) {
            onCreateNewList?.invoke()
        }
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = linearLayoutManager
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast expects the superclass to build a BottomSheetDialog; any other dialog type
        // would throw ClassCastException here.
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).also { dialog ->
            dialog.setOnShowListener { shownDialog ->
                val bottomSheet = (shownDialog as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
                // Moves the sheet straight to the expanded state when shown, instead of leaving it
                // collapsed.
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before onCreateDialog builds the dialog, or the theme is not
        // applied.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomListsDialogBinding.inflate(inflater, container, false).apply {
            // Gives the layout the view model and a lifecycle owner so bound expressions can
            // update.
            setViewModel(listsViewModel)
            setLifecycleOwner(viewLifecycleOwner)
        }
        return binding.root
    }

    override fun onDestroyView() {
        // The scope is closed before the binding is released and before super runs.
        closeScope()
        binding.unbind()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModel()
        // The key must match the one written in newInstance. When the list is absent, loadData is
        // never called.
        requireArguments().getParcelableArrayList<BottomListOption>("key_arg_options")?.let {
            listsViewModel.loadData(it)
        }
    }

    companion object Factory {

        /**
         * Passing the options through arguments rather than a field lets them survive fragment
         * recreation.
         */
        fun newInstance(options: ArrayList<BottomListOption>): BottomListsDialogFragment =
            BottomListsDialogFragment().also {
                it.arguments = Bundle().apply {
                    putParcelableArrayList("key_arg_options", options)
                }
            }
    }
}
