package velvitro.reader_kotlin.data

import velvitro.reader.domain.BookInfo
import velvitro.reader.domain.Hold
import velvitro.reader.domain.HistoryItem
import velvitro.reader.domain.Notification
import velvitro.reader.domain.PatronInfo
import velvitro.reader.domain.PurchaseStatus
import velvitro.reader.domain.PurchaseSuggestion
import velvitro.reader.domain.Suggestion
import velvitro.reader.domain.VisualizationResult
import velvitro.reader.domain.author.Author
import velvitro.reader.domain.author.FollowedAuthor
import velvitro.reader.domain.search.Facet
import velvitro.reader.domain.search.FacetValue
import velvitro.reader.domain.search.ReadingRecord
import velvitro.reader.domain.search.SearchResult
import velvitro.reader.domain.user.DomainContributor
import velvitro.reader_kotlin.data.server.history.response.HistoryListResponse
import velvitro.reader_kotlin.data.server.hold.response.HoldResponse
import velvitro.reader_kotlin.data.server.model.FacetResponse
import velvitro.reader_kotlin.data.server.model.FacetValueResponse
import velvitro.reader_kotlin.data.server.model.ReadingRecordResponse
import velvitro.reader_kotlin.data.server.model.SearchResponse
import velvitro.reader_kotlin.data.server.model.SuggestionResponse
import velvitro.reader_kotlin.data.server.model.VisualizationResponse
import velvitro.reader_kotlin.data.server.model.authors.AuthorResponse
import velvitro.reader_kotlin.data.server.model.contributors.ContributorResponse
import velvitro.reader_kotlin.data.server.notifications.model.NotificationResponse
import velvitro.reader_kotlin.data.server.patrons.model.PatronResponse
import java.util.UUID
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

fun HoldResponse.toHold(): Hold {
    val holdId = id ?: ""
    val holdRecordId = recordId ?: ""
    val holdTitle = title ?: ""
    val holdAuthor = author ?: ""
    val holdFormat = format ?: ""
    val holdResourceType = physicalFormat ?: ""
    // The pickup location only applies to physical holds
    val pickup = pickupLocation
    val location = if (pickup != null) {
        // The check is a case-sensitive substring match on the resource type. A null resource type
        // counts as non-physical, and a null pickup is already "".
        if ((physicalFormat ?: "").contains("PHYSICAL")) pickup else ""
    } else {
        ""
    }
    val isAvailable = available ?: false
    val positionText = holdQueuePosition
    // Empty or null text becomes 0. Non-numeric text throws NumberFormatException from toLong().
    val positionValue = if (positionText.isNullOrEmpty()) 0L else positionText.toLong()
    val startDateText = startTime
    val startDateValue = if (startDateText.isNullOrEmpty()) 0L else startDateText.toLong()
    val expirationText = availableUntilTime
    val expirationValue = if (expirationText.isNullOrEmpty()) 0L else expirationText.toLong()
    val holdLibraryName = libraryName ?: ""
    val holdCover = coverURL ?: ""
    val holdStatus = status ?: ""
    val holdResourceId = recordHunkId ?: ""
    return Hold(
        holdId,
        holdRecordId,
        holdTitle,
        holdAuthor,
        holdFormat,
        holdResourceType,
        location,
        isAvailable,
        positionValue,
        startDateValue,
        expirationValue,
        holdLibraryName,
        holdCover,
        holdStatus,
        holdResourceId
    )
}

fun HistoryListResponse.toHistoryItem(): HistoryItem {
    // A missing id is replaced with a fresh random UUID. Mapping the same response twice therefore
    // yields two different ids, so the id cannot be used to match the item with an earlier copy.
    var historyId = checkoutId
    if (historyId == null) {
        historyId = UUID.randomUUID().toString()
    }
    return HistoryItem(
        recordId,
        cover,
        null,
        author,
        format,
        startTime ?: 0L,
        endTime ?: 0L,
        historyId,
        title,
        null,
        "",
        ""
    )
}

fun NotificationResponse.toNotification(): Notification {
    return Notification(id ?: "", title ?: "", body ?: "", date, type)
}

fun VisualizationResponse.toVisualizationResult(): VisualizationResult {
    return VisualizationResult(
        id!!,
        title ?: "",
        type ?: "",
        author ?: "",
        cover ?: "",
        url ?: "",
        date ?: 0L,
        format ?: ""
    )
}

fun SearchResponse.toSearchResult(): SearchResult {
    return SearchResult(
        total,
        records?.map { it.toReadingRecord() },
        facets?.map { it.toFacet() },
        pages,
        null
    )
}

fun ReadingRecordResponse.toReadingRecord(): ReadingRecord {
    return ReadingRecord(
        id,
        available,
        title,
        subtitle,
        author,
        cover,
        publisher,
        description,
        isbn,
        language,
        publicationDate,
        format,
        resourceType,
        specialFormat,
        subject,
        physicalDescription,
        series,
        edition,
        collection,
        url,
        coverUrl,
        genre,
        ageRating,
        audience,
        duration,
        downloadable,
        streaming,
        loanPeriod,
        totalCopies,
        holds,
        isFree,
        fileSize,
        provider,
        rhId,
        externalId,
        contentType,
        narrator,
        hasPreview
    )
}

fun FacetResponse.toFacet(): Facet {
    return Facet(name, label, values?.map { it.toFacetValue() })
}

fun FacetValueResponse.toFacetValue(): FacetValue {
    // The label is always empty and the value starts unselected, whatever the server sent.
    return FacetValue(id, "", count, name, null, false)
}

fun ContributorResponse.toContributor(userId: String): DomainContributor {
    return DomainContributor(userId, name ?: "", role ?: "")
}

fun PatronResponse.toPatronInfo(): PatronInfo {
    return PatronInfo(
        id ?: "",
        libraryId,
        lastNameOwner,
        firstNameOwner,
        expirationDate,
        profileImageId,
        patronType,
        numClaimedReturnedBooks,
        passwordHint,
        numCurrentFines,
        numCurrentLoans,
        age,
        blocked,
        profileImageUrl,
        cardExpiration,
        usageAgreementId,
        identityDocument,
        canMobileCheckout,
        hasMobileAccess,
        gender,
        stateName,
        city,
        address,
        zipCode,
        email,
        phone,
        eulaAgreedTo,
        eulaAgreedDate,
        address3,
        personalName,
        address2,
        numReturnedBooks,
        language,
        checksum,
        isNotificationEnabled,
        optInMarketing,
        libraryBranchId,
        deviceToken,
        isNotificationEnabled,
        libraryName
    )
}

fun SuggestionResponse.toSuggestion(): Suggestion {
    return Suggestion(
        id,
        publisher ?: "",
        title ?: "",
        author ?: "",
        createdAt,
        isbn,
        PurchaseStatus.fromValue(status)
    )
}

fun AuthorResponse.toFollowedAuthor(): FollowedAuthor {
    return FollowedAuthor(id, Author(name))
}

fun SuggestionResponse.toEntityItem(): PurchaseSuggestion {
    return PurchaseSuggestion(id, title ?: "", author ?: "", PurchaseStatus.fromValue(status), createdAt, isbn)
}
