/*
 * Holds one purchase suggestion's display fields as observable values; bind copies title, author
 * and status across and turns the two timestamps into date strings. All five values stay unset
 * until the first bind call, and each call replaces all of them.
 */
package velvitro.reader_kotlin.ui.purchaseSuggestions.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import velvitro.reader.domain.PurchaseStatus
import velvitro.reader.domain.PurchaseSuggestion
import velvitro.reader.utils.DateFormats

class ItemPurchaseSuggestionViewModel : ViewModel() {

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title
    private val _author = MutableLiveData<String>()
    val author: LiveData<String> = _author
    private val _status = MutableLiveData<PurchaseStatus>()
    val status: LiveData<PurchaseStatus> = _status
    private val _requestDate = MutableLiveData<String>()
    val requestDate: LiveData<String> = _requestDate
    private val _responseDate = MutableLiveData<String>()
    val responseDate: LiveData<String> = _responseDate

    fun bind(item: PurchaseSuggestion) {
        _title.value = item.title
        _author.value = item.author
        _status.value = item.status
        _requestDate.value = if (item.createdAt > 0) DateFormats.format(item.createdAt) else "--/--/--"
        // A timestamp of zero or below shows the placeholder. The response date also shows the
        // placeholder while the status is WAITING, so WAITING with responseDate 1000 still gives
        // "--/--/--".
        _responseDate.value = if (item.responseDate > 0 && item.status != PurchaseStatus.WAITING) DateFormats.format(item.responseDate) else "--/--/--"
    }
}
