/*
 * Keeps a list of ChallengeUi rows and shows each one in one of two layouts, picked once for the
 * whole adapter by typeView rather than per item. Callers change the list through addItems,
 * removeItem or replaceItems, and each of these sends the matching RecyclerView notification.
 * Every view holder builds one ItemActiveChallengeViewModel when it is created and rebinds it to
 * each challenge it shows. Clicks look up the challenge at the holder's current position and pass
 * it to clickListener, and drag moves reported by the pagination view go to moveListener.
 */
package challenges.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ChallengeCardBinding
import app.databinding2.ChallengeNormalBinding
import challenges.ui.model.ChallengeUi
import velvitro.reader_kotlin.utils.DateFormatter
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.ui.challenges.viewmodels.ItemActiveChallengeViewModel

class ActiveChallengesAdapter(val typeView: ItemMode) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), PaginationRecyclerView.ItemMoveListener {
    /**
     * Change this through the three methods below so the RecyclerView is notified; editing it
     * directly leaves the view out of step with the data.
     */
    val items = ArrayList<ChallengeUi>()

    var clickListener: ((ChallengeUi) -> Unit)? = null
    var moveListener: ((Int, Int) -> Unit)? = null

    fun addItems(items: List<ChallengeUi>) {
        // The size is read before appending, so with 10 existing rows and 5 new ones the notified
        // range starts at 10 and covers 5 rows.
        val oldSize = this.items.size
        this.items.addAll(items)
        notifyItemRangeInserted(oldSize, items.size)
    }

    fun removeItem(challenge: ChallengeUi) {
        // The index must be found before removal; the lookup uses ChallengeUi.equals, so the
        // argument must match every field, and the first match is the one removed.
        val pos = items.indexOf(challenge)
        items.remove(challenge)
        notifyItemRemoved(pos)
    }

    fun replaceItems(items: List<ChallengeUi>) {
        this.items.clear()
        this.items.addAll(items)
        // The whole list is redrawn without item animations.
        notifyDataSetChanged()
    }

    override fun onItemMove(pos1: Int, pos2: Int) {
        // the listener receives the two positions in swapped order
        moveListener?.invoke(pos2, pos1)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // viewType is ignored, so every holder this adapter creates is of the same class, which
        // keeps the cast in onBindViewHolder valid.
        return if (typeView == ItemMode.ITEM_MODE_NORMAL) {
            val binding = ChallengeNormalBinding.inflate(layoutInflater, parent, false)
            NormalViewHolder(binding)
        } else {
            val binding = ChallengeCardBinding.inflate(layoutInflater, parent, false)
            CardViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (typeView == ItemMode.ITEM_MODE_NORMAL) {
            (holder as NormalViewHolder).bind(items[position])
        } else {
            (holder as CardViewHolder).bind(items[position])
        }
    }

    inner class NormalViewHolder(private val binding: ChallengeNormalBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val viewModel: ItemActiveChallengeViewModel

        init {
            // Created once per holder and reused on every bind, so the tablet check is read only
            // when the holder is created.
            viewModel = ItemActiveChallengeViewModel(
                DateFormatter.isTablet(binding.root.context),
                typeView
            )

            binding.itemLayout.setOnClickListener {
                // The position is read at click time, so inserts or removals made after binding
                // are taken into account; a click while the position is pending or after removal
                // is ignored.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) clickListener?.invoke(items[position])
            }
        }

        fun bind(challenge: ChallengeUi) {
            // The view model is updated before it is handed to the binding, so the layout reads
            // the new challenge's values.
            viewModel.bind(challenge)
            binding.setViewModel(viewModel)
        }
    }

    inner class CardViewHolder(private val binding: ChallengeCardBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val viewModel: ItemActiveChallengeViewModel

        init {
            viewModel = ItemActiveChallengeViewModel(
                DateFormatter.isTablet(binding.root.context),
                typeView
            )

            binding.cardLayout.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) clickListener?.invoke(items[position])
            }
        }

        fun bind(challenge: ChallengeUi) {
            viewModel.bind(challenge)
            binding.setViewModel(viewModel)
        }
    }

    /**
     * Chosen once per adapter through typeView; only ITEM_MODE_NORMAL selects the normal layout,
     * and any other value uses the card layout.
     */
    enum class ItemMode {
        ITEM_MODE_CARD_VIEW,
        ITEM_MODE_NORMAL
    }
}
