package velvitro.reader_kotlin.ui.commons.viewmodel

/**
 * The view model of the options bottom sheet (layout custom_bottom_sheet_dialog), as CustomBottomSheetDialogBinding
 * takes it.
 */
class CustomBottomSheetDialogViewModel
