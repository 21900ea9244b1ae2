/*
 * A spinner adapter over a string array that colors the rows of the open dropdown. The row at the
 * position given to setSelectedPosition gets one color and every other row gets another. The
 * position starts at 0, and the caller must update it when the selection changes.
 */
package app.ui.datepicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import es.velvitro.digitalbaseltd.R

/**
 * Adapter that applies one background color for the selected dropdown item and a second background for other items.
 */
class FrequencyAdapter(context: Context, resource: Int, list: Array<String>) :
    ArrayAdapter<String>(context, resource, list) {

    private var selectedPosition = 0
    private var selectedColor = 0
    private var defaultColor = 0

    init {
        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.selectedColor = ContextCompat.getColor(context, R.color.color_12)
        this.defaultColor = ContextCompat.getColor(context, R.color.color_03)
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val dropDownView = super.getDropDownView(position, convertView, parent)
        // Rows may be recycled, so every row's background is set on each call.
        dropDownView.setBackgroundColor(if (position == selectedPosition) selectedColor else defaultColor)
        return dropDownView
    }

}
