/*
 * Builds the shared option list in code: a vertical LinearLayout with one clickable text row per
 * MenuOption, the icon at the start and the same padding on every side; an empty list gives an
 * empty layout.
 */
package velvitro.reader_kotlin.ui.base.fragments

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import velvitro.reader_kotlin.ui.commons.models.MenuOption

/**
 * The option rows the options bottom sheet and dialog show: icon and text, one row per option.
 */
internal fun optionsView(context: Context, options: List<MenuOption>, onSelected: (MenuOption) -> Unit): View {
    // 16 dp in pixels, truncated: density 2.0 gives 32, density 1.5 gives 24.
    val padding = (16 * context.resources.displayMetrics.density).toInt()
    return LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        options.forEach { option ->
            addView(AppCompatTextView(context).apply {
                setText(option.title)
                setCompoundDrawablesWithIntrinsicBounds(option.icon, 0, 0, 0)
                compoundDrawablePadding = padding
                gravity = Gravity.CENTER_VERTICAL
                setPadding(padding, padding, padding, padding)
                setOnClickListener { onSelected(option) }
            })
        }
    }
}
