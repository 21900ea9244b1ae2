package velvitro.reader_kotlin.data

import velvitro.reader.domain.BookInfo
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader.domain.login.LoginOtk
import velvitro.reader_kotlin.data.server.g.j.LoansRecordsResponse
import velvitro.reader_kotlin.data.server.model.CheckoutResult
import velvitro.reader_kotlin.data.server.model.login.LoginResult

// Mappers from the server's answers to the domain, beside RecordMappers.kt in the same package.

/**
 * A loan of GET /patrons/{id}/checkouts or of a renewal. The format is the described one
 * (resource type and formats), the checkout id is the loan id.
 */
fun LoansRecordsResponse.toBookDetailFromServer(): LoanRecord {
    return LoanRecord(
        recordId = recordId ?: "",
        title = title ?: "",
        author = author ?: "",
        cover = cover ?: "",
        downloadUrl = downloadUrl ?: "",
        startTime = startTime ?: 0,
        endTime = endTime ?: 0,
        renewable = renewable ?: false,
        renewed = renewed ?: false,
        returnable = returnable ?: false,
        format = describeFormat(),
        specialFormat = specialFormat ?: "",
        checkoutId = id,
        issueDate = issueDate ?: "",
        originalImageUrl = originalImageUrl ?: "",
        rssRhId = rssRhId ?: ""
    )
}

fun CheckoutResult.toBookInfo(): BookInfo {
    // Every nullable field gets a default of "", 0 or false, except loanType, which is passed
    // through as is.
    return BookInfo(
        id ?: "",
        recordId ?: "",
        format ?: "",
        startDate ?: 0L,
        endDate ?: 0L,
        downloaded ?: false,
        returned ?: false,
        loanType,
        title ?: "",
        renewable ?: false,
        resourceId ?: "",
        url ?: "",
        author ?: "",
        cover ?: "",
        status ?: "",
        libraryId ?: ""
    )
}

fun LoginResult.toLoginOtk(): LoginOtk {
    return LoginOtk(id ?: "", locale ?: "")
}
