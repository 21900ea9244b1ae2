package velvitro.reader_kotlin.ui.history.viewmodels

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.download.model.format.IconFormat
import app.history.model.UiRecordHistory
import java.text.DateFormat
import java.util.Locale

/**
 * One row of the loan history as HistoryItemBinding shows it: title, author, cover, format, loan dates and the
 * borrow-again button, which stays hidden while its status is unknown (-1).
 */
class ItemHistoryViewModel(item: UiRecordHistory) {

    private val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())

    val title: LiveData<String> = MutableLiveData(item.title)
    val author: LiveData<String> = MutableLiveData(item.author)
    val startTime: LiveData<String> = MutableLiveData(dateFormat.format(item.start))
    val endTime: LiveData<String> = MutableLiveData(dateFormat.format(item.end))
    val cover: Any = item.cover
    val iconFormat: IconFormat = item.bookInfoFormat
    val specialFormat: LiveData<String> = MutableLiveData(item.bookInfoFormat.description)
    val buttonStatus: LiveData<Int> = MutableLiveData(item.statusButton)
    val buttonVisibility: LiveData<Int> = MutableLiveData(if (item.statusButton < 0) View.GONE else View.VISIBLE)
}
