package velvitro.reader_kotlin.ui.commons.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One option of an options menu (bottom sheet or dialog): its id, text and icon.
 */
data class MenuOption(val id: Int, @StringRes val title: Int, @DrawableRes val icon: Int)
