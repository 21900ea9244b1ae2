package velvitro.reader_kotlin.ui.commons.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One row of the bottom lists sheet: its text, its place in the list, whether it is ticked, and
 * for filter lists the filter it came from (items lists report only the position).
 */
@Parcelize
data class BottomListOption(
    val title: String,
    val position: Int,
    var isChecked: Boolean = false,
    val isItemsModalList: Boolean = true,
    val originFilter: Int? = null
) : Parcelable
