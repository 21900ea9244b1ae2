package velvitro.reader_kotlin.data

import app.bookshelf.domain.LoanUi
import app.domain.legacy.data.record.Record
import app.download.model.format.IconFormat
import velvitro.reader.domain.bookshelf.DownloadState
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader.domain.bookshelf.RecordBook
import velvitro.reader_kotlin.service.DownloadErrorType
import velvitro.reader_kotlin.service.DownloadState as DownloadStateUi

// The bookshelf's mappers: a loan to its list row, and a free title to the loan it is saved as.

/**
 * A loan as its row shows it. The row's id is the checkout id (renew, return, cancel and delete go by it); the extra
 * fields keep the row's names: downloadBytes the last use, lastReadDate the file size, sortOrder the reading
 * progress, overdueDays the current chapter and renewalCount the chapters.
 */
fun LoanRecord.toRecordModel(): LoanUi {
    val fullRecordId = storageKey
    val stateUi = when (state) {
        DownloadState.Downloaded, DownloadState.Completed -> DownloadStateUi.Done(fullRecordId, checkoutId)
        is DownloadState.Downloading -> DownloadStateUi.Downloading(fullRecordId)
        DownloadState.Waiting, DownloadState.Queued -> DownloadStateUi.Loading(fullRecordId)
        is DownloadState.Failed -> DownloadStateUi.Error(fullRecordId, DownloadErrorType.ConnectionError)
        else -> DownloadStateUi.Idle
    }
    val loan = this
    return LoanUi(
        checkoutId, recordId, cover, title, author, renewed, renewable,
        startTime, endTime, issueDate, returnable, stateUi, rssRhId
    ).apply {
        readerInfo = IconFormat(loan.format)
        downloadBytes = loan.dateLastUsed ?: 0L
        lastReadDate = loan.duration
        sortOrder = loan.progress ?: 0
        overdueDays = loan.userCurrentChapter ?: 0
        renewalCount = loan.totalChapters ?: 0
    }
}

/** A free title of the catalogue (id, ISBN and format) as a domain record. */
fun Record.toProgressFromRecord(): RecordBook =
    RecordBook(id ?: "", "", "", "", isbn ?: "", listOfNotNull(format?.label))

/** A free title as the loan it is kept under on the shelf (its format marked free, no checkout). */
fun RecordBook.toBookDetail(): LoanRecord {
    val first = formats.firstOrNull().orEmpty()
    return LoanRecord(
        recordId = id, title = "", author = "", cover = coverImageUrl, downloadUrl = "",
        renewable = false, renewed = false, returnable = false,
        format = if (first.contains("FREE")) first else "${first}_FREE", specialFormat = "", checkoutId = 0,
        issueDate = "", originalImageUrl = coverImageUrl, rssRhId = ""
    )
}
