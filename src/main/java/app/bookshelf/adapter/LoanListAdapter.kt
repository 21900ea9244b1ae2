/*
 * Keeps its own list of LoanUi items and feeds it to a RecyclerView, inflating one bound row per
 * loan and forwarding row taps to optional callbacks set by the owner. Callers change the list
 * through replaceItems, replaceLoan, removeLoan, moveToFront and updateLoanState, and each of
 * these edits the backing list and then sends the matching notify call. Download progress skips
 * the list and goes straight to the visible holder, which needs the RecyclerView reference
 * captured on attach.
 */
package app.bookshelf.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bookshelf.domain.LoanUi
import app.databinding2.BookshelfItemBindingBase
import velvitro.reader_kotlin.service.DownloadState
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfItemViewModel
import java.util.Collections

class LoanListAdapter : RecyclerView.Adapter<LoanListAdapter.LoanViewHolder>() {

    /**
     * Each callback is optional; a tap whose callback is null does nothing.
     */
    var onItemClick: ((LoanUi) -> Unit)? = null
    var onReturnClick: ((LoanUi) -> Unit)? = null
    var onRenewClick: ((LoanUi) -> Unit)? = null
    var onDownloadClick: ((LoanUi) -> Unit)? = null
    var onDeleteClick: ((LoanUi) -> Unit)? = null

    private val loans = ArrayList<LoanUi>()
    /**
     * Stored on attach so updateProgress can find an on-screen holder; until then it is null and
     * updateProgress has no effect.
     */
    private var recyclerView: RecyclerView? = null

    override fun getItemCount(): Int = loans.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoanViewHolder {
        val binding = BookshelfItemBindingBase.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LoanViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LoanViewHolder, position: Int) {
        holder.bindItem(loans[position])
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    fun replaceItems(newItems: List<LoanUi>) {
        loans.clear()
        loans.addAll(newItems)
        // The whole list is replaced, so a full refresh is sent rather than per-item
        // notifications.
        notifyDataSetChanged()
    }

    fun replaceLoan(oldLoan: LoanUi, newLoan: LoanUi) {
        // Matching is by id rather than equality, so a loan with changed fields still finds its
        // row; if none matches, the new loan is appended and reported as inserted at the last
        // index.
        val idx = loans.indexOfFirst { it.id == oldLoan.id }
        if (idx >= 0) {
            loans[idx] = newLoan
            notifyItemChanged(idx)
        } else {
            loans.add(newLoan)
            notifyItemInserted(loans.size - 1)
        }
    }

    fun updateProgress(fullRecordId: String, progress: Int) {
        // Only the view is updated and the progress is not stored in the list; a row that is off
        // screen has no holder, so the cast gives null and nothing is set.
        val idx = loans.indexOfFirst { it.fullRecordId == fullRecordId }
        (recyclerView?.findViewHolderForAdapterPosition(idx) as LoanViewHolder?)
            ?.setDownloadProgress(progress)
    }

    fun updateLoanState(fullRecordId: String, stateUi: DownloadState) {
        // Rebuilds the loan with the new download state. Properties declared in LoanUi's body are
        // not constructor parameters, so each one is copied by hand below; a new one added to
        // LoanUi but not here would fall back to its default. The result replaces the old entry
        // through replaceLoan, matched by id.
        loans.firstOrNull { it.fullRecordId == fullRecordId }?.also { old ->
            LoanUi(
                old.id, old.recordId, old.cover, old.title, old.authorName, old.renewed, old.renewable,
                old.startDate, old.endDate, old.issueDate, old.returnable, stateUi, old.rssRhId
            ).apply {
                sortOrder = old.sortOrder
                renewalCount = old.renewalCount
                overdueDays = old.overdueDays
                downloadBytes = old.downloadBytes
                readerInfo = old.readerInfo
                lastReadDate = old.lastReadDate
                reserved = old.reserved
                readingProgress = old.readingProgress
                pagesRead = old.pagesRead
                totalPages = old.totalPages
                percentage = old.percentage
                lastChapter = old.lastChapter
            }.let { replaceLoan(old, it) }
        }
    }

    fun removeLoan(uiLoan: LoanUi) {
        val index = loans.indexOfFirst { it.id == uiLoan.id }
        if (index >= 0) {
            loans.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun hasPendingDownload(): Boolean {
        return loans.any {
            // A loan counts as pending when its state equals a Downloading value or a Loading
            // value for its own record id.
            it.downloadStateUi == DownloadState.Downloading() ||
                    it.downloadStateUi == DownloadState.Loading(it.recordId)
        }
    }

    fun isEmpty(): Boolean = loans.isEmpty()

    fun moveToFront(fullRecordId: String) {
        val position = loans.indexOfFirst { it.fullRecordId == fullRecordId }
        // Position 0 is already at the front and -1 means not found, so both are skipped. This
        // swaps rather than shifts: for position 3, the item at 3 moves to 0, the former first
        // item moves to 3, and only those two rows are refreshed.
        if (position > 0) {
            Collections.swap(loans, position, 0)
            notifyItemChanged(0)
            notifyItemChanged(position)
        }
    }

    /**
     * Holds one inflated row and its own BookshelfItemViewModel. Click listeners are wired once
     * and look up the loan only when tapped, because the holder is reused for different positions.
     */
    inner class LoanViewHolder(
        private val binding: BookshelfItemBindingBase
    ) : RecyclerView.ViewHolder(binding.root) {
        private val viewModel = BookshelfItemViewModel()

        init {
            binding.itemLayout.setOnClickListener { onItemClicked(it) }
            binding.downloadButton.setOnClickListener { onDownloadClicked(it) }
            binding.gridOptions.setOnClickListener { onReturnClicked(it) }
            binding.renewButton.setOnClickListener { onRenewClicked(it) }
            // A tap on the progress bar goes to the delete callback.
            binding.downloadProgress.setOnClickListener { onDeleteClicked(it) }
        }

        private fun onItemClicked(view: View) {
            // Item and download taps read the loan that bindItem stored in the row tag, while
            // return, renew and delete taps look it up in the list by adapterPosition.
            val uiLoan = itemView.tag as LoanUi
            notifyItemClick(uiLoan)
        }

        private fun onDownloadClicked(view: View) {
            onDownloadClick?.invoke(itemView.tag as LoanUi)
        }

        private fun onReturnClicked(view: View) {
            val position = adapterPosition
            onReturnClick?.invoke(loans[position])
        }

        private fun onRenewClicked(view: View) {
            val position = adapterPosition
            onRenewClick?.invoke(loans[position])
        }

        private fun onDeleteClicked(view: View) {
            val position = adapterPosition
            onDeleteClick?.invoke(loans[position])
        }

        fun bindItem(item: LoanUi) {
            // Must be set before any tap, since the item and download handlers cast the tag back
            // to LoanUi.
            itemView.tag = item
            binding.setViewModel(viewModel)
            viewModel.bind(item)
        }

        fun setDownloadProgress(progress: Int) {
            binding.downloadProgress.setProgress(progress)
            // For example, 42 is shown as "42%".
            binding.downloadProgressText.text = progress.toString()+ "%"
        }
    }

    private fun notifyItemClick(loan: LoanUi) {
        onItemClick?.invoke(loan)
    }
}
