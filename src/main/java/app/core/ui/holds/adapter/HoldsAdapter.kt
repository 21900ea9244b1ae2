package app.core.ui.holds.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velvitro.reader.domain.Hold

/**
 * The patron's holds, one plain row with the title each.
 */
class HoldsAdapter : RecyclerView.Adapter<HoldsAdapter.ViewHolder>() {

    var holds: List<Hold> = emptyList()
        private set

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    fun submit(holds: List<Hold>) {
        this.holds = holds
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = holds.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(android.R.id.text1).text = holds[position].title
    }
}
