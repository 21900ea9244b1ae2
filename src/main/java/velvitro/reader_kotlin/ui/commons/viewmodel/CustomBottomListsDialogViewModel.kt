/*
 * Holds an adapter over the options it is given, plus two event streams the sheet observes. Its
 * view state moves from Loading to Loaded once loadData runs. A tap on a row flips that option's
 * isChecked in place, posts the same option object as an event and redraws the row.
 */
package velvitro.reader_kotlin.ui.commons.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.databinding3.SingleEvent
import kotlinx.coroutines.CoroutineDispatcher
import velvitro.reader_kotlin.ui.commons.models.BottomListOption

/**
 * Backs the bottom lists sheet: shows the options it is given and reports the one tapped and a
 * tap on "create new list".
 */
class CustomBottomListsDialogViewModel(uiDispatcher: CoroutineDispatcher) : ScopedViewModel(uiDispatcher) {

    private val _viewState = MutableLiveData<ViewState>(ViewState.Loading)
    val viewState: LiveData<ViewState> = _viewState

    private val _onItemChecked = MutableLiveData<SingleEvent<BottomListOption>>()
    val onItemChecked: LiveData<SingleEvent<BottomListOption>> = _onItemChecked

    private val _onClickCreateNewList = MutableLiveData<SingleEvent<Boolean>>()
    val onClickCreateNewList: LiveData<SingleEvent<Boolean>> = _onClickCreateNewList

    val adapter = OptionsAdapter()

    fun loadData(options: List<BottomListOption>) {
        // The adapter copies the references, not the options, so ticks change the very objects the
        // caller passed in.
        adapter.setItems(options)
        _viewState.value = ViewState.Loaded
    }

    fun onCreateNewListClick() {
        _onClickCreateNewList.value = SingleEvent(true)
    }

    private fun onOptionClick(option: BottomListOption) {
        // Flips before posting, so the event carries the new state: an option that was unticked
        // arrives with isChecked true.
        option.isChecked = !option.isChecked
        _onItemChecked.value = SingleEvent(option)
    }

    sealed class ViewState {
        object Loading : ViewState()
        object Loaded : ViewState()
    }

    inner class OptionsAdapter : RecyclerView.Adapter<OptionsAdapter.Holder>() {
        private val items = ArrayList<BottomListOption>()

        fun setItems(options: List<BottomListOption>) {
            items.clear()
            items.addAll(options)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
            LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false) as CheckedTextView
        )

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val option = items[position]
            holder.text.text = option.title
            holder.text.isChecked = option.isChecked
            holder.text.setOnClickListener {
                onOptionClick(option)
                // Uses the holder's current position rather than the one it was bound at, so the
                // rebind shows the flipped tick on the right row.
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        }

        override fun getItemCount(): Int = items.size

        inner class Holder(val text: CheckedTextView) : RecyclerView.ViewHolder(text)
    }
}
