/*
 * Shows profile options and picks each row's kind from the option's style. The Logo style becomes
 * a bare ImageView, and every other style a padded, clickable TextView with its icon at the start.
 * submit replaces the whole list and redraws every row.
 */
package velvitro.reader_kotlin.ui.user.adapters

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velvitro.reader.domain.account.OptionStyle
import velvitro.reader.domain.account.ProfileOption

/**
 * The account menu: a text row with its icon per option, the app logo for the Logo entries. A tap on a row hands
 * its option id on.
 */
class ProfileOptionsAdapter(private val onOptionClick: (Int) -> Unit) :
    RecyclerView.Adapter<ProfileOptionsAdapter.ViewHolder>() {

    private var options: List<ProfileOption> = emptyList()

    class ViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view)

    fun submit(options: List<ProfileOption>) {
        this.options = options
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = options.size

    /**
     * The style's ordinal is the view type, so onCreateViewHolder can tell Logo rows apart by
     * comparing ordinals.
     */
    override fun getItemViewType(position: Int): Int = options[position].style.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = if (viewType == OptionStyle.Logo.ordinal) ImageView(parent.context) else TextView(parent.context)
        // 16 dp converted to pixels; at a density of 2.0 this is 32 px on every side.
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        view.setPadding(padding, padding, padding, padding)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = options[position]
        when (val view = holder.itemView) {
            is TextView -> {
                view.setText(option.title)
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(option.icon, 0, 0, 0)
                // The gap between icon and text equals the row's start padding, which is 32 px in
                // the example above.
                view.compoundDrawablePadding = view.paddingStart
                view.setOnClickListener { onOptionClick(option.id) }
            }
            is ImageView -> view.setImageResource(option.icon)
        }
    }
}
