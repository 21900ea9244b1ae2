/*
 * Binds a list of holds to item_hold rows and hands taps back to whoever set the onCancel and
 * onCheckout lambdas. The list changes only through submit, which redraws every row.
 */
package app.core.ui.holds.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.digitalbaseltd.R
import velvitro.reader.domain.Hold

/**
 * The patron's holds (item_hold): the title each, a button that cancels the hold and, once a copy waits for the
 * patron, one that checks it out.
 */
class HoldsAdapter : RecyclerView.Adapter<HoldsAdapter.ViewHolder>() {

    var holds: List<Hold> = emptyList()
        private set
    /**
     * While a lambda is null, tapping its button does nothing.
     */
    var onCancel: ((Hold) -> Unit)? = null
    var onCheckout: ((Hold) -> Unit)? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    fun submit(holds: List<Hold>) {
        this.holds = holds
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = holds.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_hold, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val hold = holds[position]
        holder.itemView.findViewById<TextView>(R.id.hold_title).text = hold.title
        // Listeners are set again on each bind, so a recycled row acts on the hold it shows now.
        holder.itemView.findViewById<View>(R.id.hold_cancel).setOnClickListener { onCancel?.invoke(hold) }
        holder.itemView.findViewById<View>(R.id.hold_checkout).apply {
            // GONE rather than INVISIBLE, so rows for holds that are not yet available give the
            // button no space.
            visibility = if (hold.available) View.VISIBLE else View.GONE
            setOnClickListener { onCheckout?.invoke(hold) }
        }
    }
}
