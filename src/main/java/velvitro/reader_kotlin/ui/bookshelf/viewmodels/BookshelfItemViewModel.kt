/*
 * Maps one loan (LoanUi) to the LiveData that a bookshelf row binds to: text, cover, dates,
 * reading progress, size, and which download control is visible. bind fills everything in a single
 * pass for each item. bindDownloadState and updateProgress can be called afterwards as a download
 * moves on. currentProgress is shared between these paths: updateProgress stores it and the
 * Loading state shows it again, while bind resets only the displayed progress.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import es.velvitro.digitalbaseltd.R

import app.download.model.format.IconFormat
import app.databinding3.LabelInfo
import app.bookshelf.domain.LoanUi
import velvitro.reader_kotlin.utils.DateFormatter

import velvitro.reader_kotlin.service.DownloadState
import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel

class BookshelfItemViewModel : BaseViewModel() {
    /**
     * The last value given to updateProgress. bind never resets it, so it carries over between
     * bindings.
     */
    var currentProgress : Int = 0

    /**
     * Assigned only in bind, and only when readerInfo is non-null. Reading it before such a bind
     * throws. If a later item has a null readerInfo, the earlier value stays.
     */
    lateinit var iconFormat: IconFormat
    private val _cover = MutableLiveData<String>()
    val cover: LiveData<String>
        get() = _cover

    private val _title = MutableLiveData<String>()
    val title: LiveData<String>
        get() = _title

    private val _authorName = MutableLiveData<String>()
    val authorName: LiveData<String>
        get() = _authorName

    private val _lastUse = MutableLiveData<LabelInfo>()
    val lastUse: LiveData<LabelInfo>
        get() = _lastUse

    private val _visibilityLastUse = MutableLiveData<Int>()
    val visibilityLastUse: LiveData<Int>
        get() = _visibilityLastUse

    private val _expireDate = MutableLiveData<String>()
    val expireDate: LiveData<String>
        get() = _expireDate

    private val _expireDateVisibility = MutableLiveData<Int>()
    val expireDateVisibility: LiveData<Int>
        get() = _expireDateVisibility

    private val _progress = MutableLiveData<Int>()
    val progress: LiveData<Int>
        get() = _progress

    private val _labelInfoProgress = MutableLiveData<LabelInfo>()
    val labelInfoProgress: LiveData<LabelInfo>
        get() = _labelInfoProgress

    private val _renewVisibility = MutableLiveData<Int>()
    val renewVisibility: LiveData<Int>
        get() = _renewVisibility

    private val _size = MutableLiveData<Long>()
    val size: LiveData<Long>
    get() = _size

    private val _visibilityDownloading = MutableLiveData<Int>()
    val visibilityDownloadProgress: LiveData<Int>
        get() = _visibilityDownloading

    private val _visibilityDownload = MutableLiveData<Int>()
    val visibilityDownload: LiveData<Int>
        get() = _visibilityDownload

    private val _visibilityDownloaded = MutableLiveData<Int>()
    val visibilityDownloaded: LiveData<Int>
        get() = _visibilityDownloaded

    private val _visibilityError = MutableLiveData<Int>()
    val visibilityError: LiveData<Int>
        get() = _visibilityError

    private val _downloadProgress = MutableLiveData<Int>()
    val downloadProgress: LiveData<Int>
        get() = _downloadProgress

    private val _visibilitySize = MutableLiveData<Int>()
    val visibilitySize: LiveData<Int>
        get() = _visibilitySize


    private fun bindDateLastUsed(item: LoanUi) {
        // A zero in downloadBytes hides the label and leaves _lastUse unchanged. Otherwise audio
        // items get the listening label, and all other items, including those with a null
        // readerInfo, get the reading label.
        when (item.downloadBytes == 0L) {
            false -> {
                _visibilityLastUse.value = View.VISIBLE
                _lastUse.value =
                    if (item.readerInfo?.isAudio == true) {
                        LabelInfo(
                            R.string.STRING_LIBRARY_ITEM_LAST_LISTENING_LABEL,
                            true,
                            DateFormatter.format(item.downloadBytes)
                        )
                    } else {
                        LabelInfo(
                            R.string.STRING_LIBRARY_ITEM_LAST_READING_LABEL,
                            true,
                            DateFormatter.format(item.downloadBytes)
                        )
                    }
            }
            true -> _visibilityLastUse.value = View.GONE
        }
    }

    private fun bindExpireDate(endDate: Long) {
        // Zero or negative dates use INVISIBLE rather than GONE, so the view keeps its space in
        // the layout; the old _expireDate text is also left in place.
        when (endDate > 0L) {
            true -> {
                _expireDate.value = DateFormatter.format(endDate)
                _expireDateVisibility.value = View.VISIBLE
            }

            false -> _expireDateVisibility.value = View.INVISIBLE
        }
    }

    private fun bindProgress(item: LoanUi) {
        // Chapters are checked before audio, so an audio item that also has chapters gets the
        // chapter format.
        if (item.readerInfo?.hasChapters == true) {
            _labelInfoProgress.value = LabelInfo(
                R.string.STRING_CHAPTER_READ_FORMAT,
                false,
                item.overdueDays
            )
        } else if (item.readerInfo?.isAudio == true) {
            _labelInfoProgress.value = LabelInfo(
                R.string.STRING_CHAPTER_TOTAL_READ_FORMAT,
                false,
                item.overdueDays,
                item.renewalCount
            )
        } else {
            _labelInfoProgress.value = LabelInfo(
                R.string.STRING_PAGE_READ_FORMAT,
                false,
                item.sortOrder
            )
        }

        // The progress bar always takes sortOrder, whichever label format was chosen above.
        _progress.value = item.sortOrder
    }

    private fun bindSize(item: LoanUi) {
        // _size is set even when the view is hidden, so it holds the current item's value either
        // way.
        when (item.lastReadDate > 0L) {
            true -> _visibilitySize.value = View.VISIBLE
            false -> _visibilitySize.value = View.GONE
        }

        _size.value = item.lastReadDate
    }

    fun bind(item: LoanUi) {
        _title.value = item.title
        _cover.value = item.cover
        _authorName.value = item.authorName
        bindDateLastUsed(item)
        item.readerInfo?.let { iconFormat = it }

        if(item.renewed){
            // A renewed loan is shown as lasting one more period of the same length: a start of
            // 1000 and an end of 4000 give a difference of 3000 and a shown expiry of 7000.
            val days = (item.endDate - item.startDate)
            bindExpireDate(item.endDate + days)
        }else{
            bindExpireDate(item.endDate)
        }

        bindSize(item)
        bindProgress(item)
        _renewVisibility.value = if (item.renewable) View.VISIBLE else View.GONE

        // A known format with none of these capabilities hides the download control
        when (item.readerInfo?.hasChapters == false && item.readerInfo?.hasPages == false &&
                item.readerInfo?.isExternal == false && item.readerInfo?.isStreamable == false) {
            true -> _visibilityDownload.value = View.GONE
            // If readerInfo is null, every == false check fails, so the item still goes through
            // bindDownloadState.
            false -> bindDownloadState(item.downloadStateUi)
        }

       // Runs after bindDownloadState, so for a Loading item it replaces the value copied from
       // currentProgress with 0. currentProgress itself is not changed.
       _downloadProgress.value = 0
    }

    fun bindDownloadState(downloadStateUi: DownloadState) {
        // Every branch except Cancelling sets all four visibility flags. Cancelling leaves the
        // previous state on screen. Idle is matched by equality rather than by type. Only Loading
        // pushes currentProgress; Downloading shows the progress view with whatever value it
        // already held.
        when (downloadStateUi) {
            is DownloadState.Done -> {
                _visibilityDownloaded.value = View.VISIBLE
                _visibilityDownload.value = View.GONE
                _visibilityDownloading.value = View.GONE
                _visibilityError.value = View.GONE
            }

            is DownloadState.Downloading -> {
                _visibilityDownloading.value = View.VISIBLE
                _visibilityDownload.value = View.GONE
                _visibilityDownloaded.value = View.GONE
                _visibilityError.value = View.GONE
            }

            is DownloadState.Error -> {
                _visibilityDownload.value = View.VISIBLE
                _visibilityError.value = View.VISIBLE
                _visibilityDownloaded.value = View.GONE
                _visibilityDownloading.value = View.GONE
            }

            is DownloadState.Loading -> {
                _visibilityDownloading.value = View.VISIBLE
                _downloadProgress.value = currentProgress
                _visibilityDownload.value = View.GONE
                _visibilityDownloaded.value = View.GONE
                _visibilityError.value = View.GONE
            }

            is DownloadState.Cancelling -> {}

            is DownloadState.Cancelled, DownloadState.Idle -> {
                _visibilityDownload.value = View.VISIBLE
                _visibilityDownloaded.value = View.GONE
                _visibilityDownloading.value = View.GONE
                _visibilityError.value = View.GONE
            }
        }
    }

    /**
     * Storing the value lets a later Loading state show it again without a new update.
     */
    fun updateProgress(progress: Int) {
        currentProgress = progress
        _downloadProgress.value = progress
    }
}
