@file:JvmName("RecordMappers")

package velvitro.reader_kotlin.data

import app.core.bookshelf.data.model.Book
import app.core.bookshelf.data.model.BookmarkItem
import app.core.bookshelf.data.model.ChapterFile
import app.core.library.local.db.LastRead
import app.download.model.format.IconFormat
import app.core.record.model.data.Record
import app.quanerel.store.LoanRecord as QuanerelLoanRow
import app.book.model.Book as LoanRow
import app.download.model.Book as ReaderBook
import velvitro.reader.domain.bookshelf.LoanRecord
import app.core.reader.data.local.model.NavigationSection
import app.feature.screens.authors.model.AuthorModel
import app.feature.screens.devices.model.DeviceModel
import app.feature.screens.highlights.model.HighlightModel
import app.history.model.UiRecordHistory
import app.feature.screens.holds.model.HoldModel
import app.feature.screens.home.adapter.model.CatalogRecord
import app.feature.screens.home.adapter.model.RecordType
import velvitro.reader.domain.favorites.FavoriteRecord
import app.bookshelf.domain.LoanUi
import app.feature.screens.notifications.model.NotificationModel
import velvitro.reader.domain.PurchaseSuggestion
import app.feature.screens.records.model.FacetModel
import app.feature.screens.records.model.FacetValueModel
import app.feature.screens.records.model.ItemRecord
import app.feature.screens.records.model.ListItemRecord
import app.feature.screens.records.model.RecordItem
import app.feature.screens.records.model.RecordRssItem
import app.feature.screens.records.model.SearchResultItem
import app.callefen.ItemRssUI
import app.callefen.RecordRssUI
import app.feature.screens.visualizations.model.LibraryItem
import velvitro.reader_kotlin.utils.DateFormatter
import velvitro.reader.domain.Availability
import velvitro.reader.domain.BookInfo
import velvitro.reader.domain.HistoryItem
import velvitro.reader.domain.Hold
import velvitro.reader.domain.Notification
import velvitro.reader.domain.PatronInfo
import velvitro.reader.domain.PurchaseStatus
import velvitro.reader.domain.Reminder
import velvitro.reader.domain.Suggestion
import velvitro.reader.domain.UserHighlight
import velvitro.reader.domain.VisualizationResult
import velvitro.reader.domain.author.Author
import velvitro.reader.domain.author.FollowedAuthor
import velvitro.reader.domain.bookshelf.BookDetails
import velvitro.reader.domain.bookshelf.BookshelfEntry
import velvitro.reader.domain.bookshelf.DownloadState
import velvitro.reader.domain.bookshelf.QuaneRelInfo
import velvitro.reader.domain.bookshelf.QuaneRelInfoChapters
import velvitro.reader.domain.bookshelf.QuanerelAudio
import velvitro.reader.domain.bookshelf.QuanerelCheckout
import velvitro.reader.domain.bookshelf.LastUsed
import velvitro.reader.domain.bookshelf.LoanRecordDomain
import velvitro.reader.domain.bookshelf.RecordBook
import velvitro.reader.domain.bookshelf.RecordBookInfo
import velvitro.reader.domain.bookshelf.RecordMediaInfo
import velvitro.reader.domain.bookshelf.ShelfState
import velvitro.reader.domain.bookshelf.Stream
import velvitro.reader.domain.user.DomainContributor
import velvitro.reader.domain.device.Device
import velvitro.reader.domain.rss.RssItem
import velvitro.reader.domain.search.Facet
import velvitro.reader.domain.search.FacetValue
import velvitro.reader.domain.search.ReadingRecord
import velvitro.reader.domain.search.SearchResult
import velvitro.reader.domain.userlist.UserList
import velvitro.reader.domain.userlist.UserListItem
import velvitro.reader.domain.userlist.UserListPage
import velvitro.reader.quanerel.model.network.response.QuanerelChapterData
import velvitro.reader.quanerel.model.network.response.QuanerelCheckoutData
import velvitro.reader.quanerel.model.network.response.QuanerelContentData
import velvitro.reader.quanerel.model.network.response.QuanerelResources
import velvitro.reader.record.model.network.response.RecordResponse
import velvitro.reader_kotlin.data.database.entity.Book as Book2
import velvitro.reader_kotlin.data.database.entity.Bookmark
import velvitro.reader_kotlin.data.database.entity.Highlight
import velvitro.reader_kotlin.data.database.entity.Notification as Notification2
import velvitro.reader_kotlin.data.database.entity.SuggestPurchaseUser
import velvitro.reader_kotlin.data.database.entity.Visualization
import velvitro.reader_kotlin.data.server.books.BookDetailsRequest
import velvitro.reader_kotlin.data.server.devices.RegistrationActiveDevice
import velvitro.reader_kotlin.data.server.history.response.AvailabilityRecordResponse
import velvitro.reader_kotlin.data.server.hold.response.HoldResponse
import velvitro.reader_kotlin.data.server.model.FacetResponse
import velvitro.reader_kotlin.data.server.model.FacetValueResponse
import velvitro.reader_kotlin.data.server.model.ReadingRecordResponse
import velvitro.reader_kotlin.data.server.model.SearchResponse
import velvitro.reader_kotlin.data.server.model.SuggestionResponse
import velvitro.reader_kotlin.data.server.model.VisualizationResponse
import velvitro.reader_kotlin.data.server.model.authors.AuthorResponse
import velvitro.reader_kotlin.data.server.g.j.LoansRecordsResponse
import velvitro.reader_kotlin.data.server.model.contributors.ContributorResponse
import velvitro.reader.logIn.model.network.response.DeviceActivation
import velvitro.reader_kotlin.data.server.model.quanerel.QuaneRelAudiobookInfoResponse
import velvitro.reader_kotlin.data.server.model.quanerel.QuaneRelChapterResponse
import velvitro.reader_kotlin.data.server.model.quanerel.QuaneRelCheckoutResponse
import velvitro.reader_kotlin.data.server.model.quanerel.QuaneRelResourceResponse
import velvitro.reader_kotlin.data.server.notifications.model.NotificationResponse
import velvitro.reader_kotlin.data.server.patrons.model.PatronResponse
import velvitro.reader_kotlin.service.DownloadErrorType
import velvitro.reader_kotlin.service.DownloadState as DownloadStateService
import velvitro.reader_kotlin.ui.commons.models.ListSelectionItem
import java.util.UUID

/**
 * The device's own active value is not passed. The sixth argument is always false, so every
 * registration built here starts with that flag cleared.
 */
fun Device.toRegistrationActiveDevice(): RegistrationActiveDevice {
    return RegistrationActiveDevice(name, id, brand, userId, model, false, osVersion)
}

/**
 * Only streamId, size, pctOverTotal and href come from the bookmark. The other two strings are
 * empty and the list is empty. size is narrowed with toInt to fit the Stream constructor.
 */
fun BookmarkItem.toStream(): Stream {
    return Stream("", streamId, emptyList(), size.toInt(), pctOverTotal, "", href)
}

/**
 * Copies the thirteen fields in order. BookshelfEntry has one more argument, its seventh, which
 * has no counterpart here. toBookshelfEntry always sets that argument to false, so a round trip
 * through both mappers loses its value.
 */
fun BookshelfEntry.toNavigationSection(): NavigationSection {
    return NavigationSection(
        annotationId,
        page,
        color,
        bookId,
        isBookmark,
        text,
        note,
        startCfi,
        endCfi,
        deleted,
        date,
        progress,
        uploaded
    )
}

/**
 * Each nullable text field becomes an empty string, so the Bookmark entity never receives null for
 * them. startDate and endDate pass through unchanged.
 */
fun HistoryItem.toBookmark(): Bookmark {
    return Bookmark(
        id,
        recordId ?: "",
        title ?: "",
        author ?: "",
        cover ?: "",
        format ?: "",
        startDate,
        endDate,
        description ?: "",
        publisher ?: ""
    )
}

/**
 * The stored recordId gets the resource id appended when there is one: recordId "123" with
 * resourceId "9" is stored as "123_9", and with an empty resourceId as "123". Book2.toHold reads
 * recordId back as stored, suffix included. Some hold fields land in differently named columns:
 * position goes to notifiedTime, libraryName to issueDate and pickupLocation to parentRecordId.
 */
fun Hold.toBookEntity(): Book2 {
    return Book2(
        id = id,
        recordId = if (resourceId.isNotEmpty()) recordId + "_" + resourceId else recordId,
        available = available,
        notifiedTime = position,
        availableUntilTime = expirationDate,
        startTime = startDate,
        title = title,
        issueDate = libraryName,
        status = status,
        author = author,
        format = format,
        specialFormat = resourceType,
        coverUrl = cover,
        parentRecordId = pickupLocation,
        rssRhId = resourceId
    )
}

fun RegistrationActiveDevice.toDevice(): Device {
    // Null name, client code, user id and model become empty strings. The two Long slots are
    // always 0L, so no timestamps come from the registration object.
    return Device(deviceId, deviceName ?: "", clientCode ?: "", userId ?: "", deviceModel ?: "", active, 0L, 0L, id)
}

/**
 * The loan's numeric id is stored as text. Book.toLoanRecordDomain parses it back with toInt, so
 * the two mappers agree only while the id stays numeric.
 */
fun LoanRecordDomain.toBook(): Book {
    val book = Book()
    book.id = id.toString()
    book.recordId = recordId
    // fullRecordId prefers the edition id over the resource id. With recordId "55", editionId "e1"
    // and resourceId "r2" it becomes "55_e1". With an empty editionId it becomes "55_r2". With
    // both empty it is plain "55". The edition and resource ids are also stored in their own
    // fields below.
    if (editionId.isNotEmpty()) {
        book.fullRecordId = recordId + "_" + editionId
    } else if (resourceId.isNotEmpty()) {
        book.fullRecordId = recordId + "_" + resourceId
    } else {
        book.fullRecordId = recordId
    }
    book.lastUpdate = lastUpdate
    book.expirationDate = expirationDate
    book.format = format
    book.downloadUrl = downloadUrl
    book.downloaded = downloaded
    book.finished = finished
    book.returned = returned
    book.resourceId = resourceId
    book.author = author
    book.title = title
    book.thumbnail = thumbnail
    book.cover = cover
    book.license = license
    book.publisher = publisher
    book.readingProgress = readingProgress
    book.editionId = editionId
    return book
}

// The Loan table's row of a loan (app.book.model.Book), keyed by the checkout id.
fun LoanRecord.toLoanEntity(): LoanRow {
    val book = LoanRow()
    // LoanRow.toLoanRecord reads loanId back with toIntOrNull, so a checkout id survives the round
    // trip as the same number.
    book.loanId = checkoutId.toString()
    book.recordId = recordId
    // The loan's storage key is stored in fullRecordId. LoanRow.toLoanRecord does not read
    // fullRecordId back.
    book.fullRecordId = storageKey
    book.format = format
    book.specialFormat = specialFormat
    book.downloadUrl = downloadUrl
    book.startTime = startTime
    book.endTime = endTime
    book.isRenewable = renewable
    book.isRenewed = renewed
    book.isReturnable = returnable
    book.issueDate = issueDate
    book.title = title
    book.author = author
    book.cover = cover
    book.originalImageUrl = originalImageUrl
    book.rssRhId = rssRhId
    return book
}

// The reader's book of a loan: known by the loan's storage key, its format and whether it is free.
fun LoanRecord.toBookRecord(): ReaderBook {
    // Only these three values are passed. isFree() is evaluated on the loan at the moment of
    // mapping.
    return ReaderBook(storageKey, format, isFree())
}

/**
 * Every nullable text column becomes an empty string. loanId is parsed as a number: "42" gives
 * checkoutId 42, while null or non-numeric text such as "abc" gives 0.
 */
fun LoanRow.toLoanRecord(): LoanRecord {
    return LoanRecord(
        recordId = recordId ?: "",
        title = title ?: "",
        author = author ?: "",
        cover = cover ?: "",
        downloadUrl = downloadUrl ?: "",
        startTime = startTime,
        endTime = endTime,
        renewable = isRenewable,
        renewed = isRenewed,
        returnable = isReturnable,
        format = format ?: "",
        specialFormat = specialFormat ?: "",
        checkoutId = loanId?.toIntOrNull() ?: 0,
        issueDate = issueDate ?: "",
        originalImageUrl = originalImageUrl ?: "",
        rssRhId = rssRhId ?: ""
    )
}

fun DeviceActivation.toDevice(): Device {
    // Each null string from the activation response, including its id, becomes an empty string, so
    // the Device is always built. The two Long slots are always 0L.
    return Device(deviceId ?: "", deviceName ?: "", clientCode ?: "", userId ?: "", deviceModel ?: "", isActive, 0L, 0L, id ?: "")
}

/**
 * Several fields change names on the way. recordId becomes resourceId, duration is stored in
 * lastAccess, inCloud in downloaded and physical in encrypted. ChapterFile.toRecordMediaInfo
 * reverses these, parsing ocsId with toInt and narrowing size with toInt.
 */
fun RecordMediaInfo.toChapterFile(): ChapterFile {
    val chapterFile = ChapterFile()
    chapterFile.id = id
    chapterFile.nubeplayerId = nubePlayerId
    chapterFile.resourceId = recordId
    chapterFile.numeroInformatico = ItNumber
    chapterFile.titulo = title
    // ocsId is stored as text. The reverse mapper calls toInt on it, so a value written here
    // always parses back.
    chapterFile.ocsId = ocsId.toString()
    chapterFile.ocsResourceId = ocsResourceId
    chapterFile.path = path
    chapterFile.size = size.toLong()
    chapterFile.lastAccess = duration
    chapterFile.downloaded = inCloud
    chapterFile.externalType = externalType
    chapterFile.encrypted = physical
    chapterFile.fileFormat = fileFormat
    return chapterFile
}

fun Suggestion.toPurchaseSuggestionEntity(): SuggestPurchaseUser {
    // The status is stored as its name string, and the sixth value is always 0L.
    // PurchaseSuggestion.toPurchaseSuggestionEntity below builds the same row from the same field
    // names.
    return SuggestPurchaseUser(id, isbn, title, author, createdAt, 0L, status.name)
}

fun PurchaseSuggestion.toPurchaseSuggestionEntity(): SuggestPurchaseUser {
    return SuggestPurchaseUser(id, isbn, title, author, createdAt, 0L, status.name)
}

fun Notification.toNotificationEntity(): Notification2 {
    return Notification2(id, title, body, date, isUnread)
}

fun UserHighlight.toHighlightEntity(): Highlight {
    // The third argument is always true. The highlight's bookId is not stored, so
    // Highlight.toUserHighlight gives back an empty bookId.
    return Highlight(position, color, true, date, text)
}

fun VisualizationResult.toVisualization(): Visualization {
    // The numeric id is stored as text, the url in recordId and the format in iconId.
    // Visualization.toVisualizationResult parses id back with toInt, so rows written here always
    // parse.
    return Visualization(id = id.toString(), recordId = url, title = title, author = author, cover = cover, type = type, date = date, iconId = format)
}

fun RssItem.toItemRssUi(coverFather: String): ItemRssUI {
    // The parent's cover is used only when coverUrl is null. An empty coverUrl is kept as it is.
    return ItemRssUI(rssId, recordId, title, coverUrl ?: coverFather, resourceTypes, specialFormat)
}

fun SearchResult.toSearchResultItem(): SearchResultItem {
    // Null records or facets stay null rather than becoming empty lists, so readers of
    // SearchResultItem must handle null.
    return SearchResultItem(
        total,
        records?.map { it.toItemRecord() },
        facets?.map { it.toFacetModel() },
        pages
    )
}

fun ReadingRecord.toItemRecord(): ItemRecord {
    // All thirty-seven arguments are positional. Their order must match ItemRecord's constructor
    // exactly, because swapping two values of the same type would still compile.
    return ItemRecord(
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
        url,
        coverUrl,
        genre,
        ageRating,
        audience,
        duration,
        downloadable,
        streaming,
        totalCopies,
        holds,
        isFree,
        fileSize,
        provider,
        rhId,
        externalId,
        contentType,
        narrator,
        hasPreview,
        favorite
    )
}

fun PatronInfo.toPatronResponse(): PatronResponse {
    // Every argument is positional in the order of PatronResponse's constructor, so fields of the
    // same type can be swapped without a compile error.
    return PatronResponse(
        id,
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
        libraryBranchId
    )
}

fun Facet.toFacetModel(): FacetModel {
    // A null values list stays null in the model. Each value that is present is converted with
    // toFacetValueModel.
    return FacetModel(name, label, values?.map { it.toFacetValueModel() })
}

fun AvailabilityRecordResponse.toAvailability(): Availability {
    // copies: one entry per copy the library holds (the issue dates left every title without copies)
    return Availability(checkoutId ?: "", recordId ?: "", "", "", formats.firstOrNull() ?: "", 0L, "", "", 0L, 0L, "",
        List(totalCopies) { it.toString() }, availableCopies)
}

fun FacetValue.toFacetValueModel(): FacetValueModel {
    return FacetValueModel(id, count, name, selected)
}

fun Notification.toNotificationModel(): NotificationModel {
    // The sixth argument is always false, so every model built here starts with that flag cleared.
    return NotificationModel(id, title, body, date, type, false)
}

fun Book2.toHold(): Hold {
    // Each nullable text column becomes an empty string. recordId comes back exactly as
    // Hold.toBookEntity stored it, including any _resourceId suffix.
    return Hold(
        id,
        recordId ?: "",
        title ?: "",
        author ?: "",
        format ?: "",
        specialFormat ?: "",
        parentRecordId ?: "",
        available,
        notifiedTime,
        startTime,
        availableUntilTime,
        issueDate ?: "",
        coverUrl ?: "",
        status ?: "",
        rssRhId ?: ""
    )
}

fun UserHighlight.toHighlightModel(): HighlightModel {
    // The sixth argument is always false. HighlightModel.toUserHighlight drops that value again.
    return HighlightModel(bookId, text, position, date, color, false)
}

fun LoanRecordDomain.toLoanUi(): LoanUi {
    // The edition id is passed as rssRhId. Title and author go through DateFormatter.format before
    // reaching the UI model.
    val loan = LoanUi(
        id,
        recordId,
        thumbnail,
        DateFormatter.format(title),
        DateFormatter.format(author),
        finished,
        downloaded,
        lastUpdate,
        expirationDate,
        resourceId,
        returned,
        rssRhId = editionId
    )
    loan.readingProgress = readingProgress
    // The icon source is the format when there is no cover, and the cover text otherwise.
    if (cover.isEmpty()) {
        loan.readerInfo = IconFormat(format)
    } else {
        loan.readerInfo = IconFormat(cover)
    }
    // Null download counters and progress figures become 0, so the UI never shows null numbers.
    loan.downloadBytes = downloadedBytes ?: 0L
    loan.pagesRead = pagesRead ?: 0
    loan.totalPages = totalPages ?: 0
    loan.percentage = percentage ?: 0
    // downloadState is read once into a local, so the null check and the mapping see the same
    // value. A null state shows as Idle.
    val state = downloadState
    loan.downloadStateUi = if (state == null) {
        DownloadStateService.Idle
    } else {
        // loan.recordId must be numeric text, because toInt throws on anything else. The parsed
        // number is used only when the state maps to Done.
        state.toDownloadStateService(fullRecordId, loan.recordId.toInt())
    }
    loan.lastChapter = lastChapter
    return loan
}

fun Hold.toHoldModel(): HoldModel {
    // The icon is built from resourceType when cover is empty, and from the cover otherwise. This
    // is the same fallback toLoanUi uses with format.
    return HoldModel(
        id,
        recordId,
        status,
        author,
        title,
        position,
        startDate,
        expirationDate,
        format,
        if (cover.isEmpty()) IconFormat(resourceType) else IconFormat(cover),
        libraryName,
        resourceId
    )
}

fun Notification2.toNotification(): Notification {
    // Null message or link become empty strings. The fifth argument is always null.
    return Notification(notificationId, message ?: "", link ?: "", timestamp, null, isReaded)
}

fun Suggestion.toPurchaseSuggestion(): PurchaseSuggestion {
    return PurchaseSuggestion(id, title, author, status, createdAt, isbn)
}

fun HistoryItem.toUiRecordHistory(): UiRecordHistory {
    // The cover is checked with isNullOrEmpty. When it is null or empty the icon is built from the
    // format, with null format giving an empty string. The ninth argument is always -1.
    return UiRecordHistory(
        recordId ?: "",
        id,
        title ?: "",
        cover ?: "",
        if (cover.isNullOrEmpty()) IconFormat(format ?: "") else IconFormat(cover ?: ""),
        author ?: "",
        startDate,
        endDate,
        -1,
        isbn ?: "",
        publisher ?: ""
    )
}

fun Bookmark.toHistoryItem(): HistoryItem {
    // The bookmark's fields go into HistoryItem positionally, and the third argument is always
    // null.
    return HistoryItem(
        recordId,
        cover,
        null,
        author,
        format,
        startTime,
        endTime,
        checkoutId,
        title,
        rssRhId,
        specialFormat
    )
}

fun VisualizationResult.toLibraryItem(): LibraryItem {
    // The icon is always built from the format here. There is no cover fallback.
    return LibraryItem(id, type, author, cover, IconFormat(format), date, title, url)
}

fun UserList.toListSelectionItem(): ListSelectionItem {
    // The resource-free overload always marks the list as not containing the item and gives no
    // item id.
    return ListSelectionItem(id, name, false)
}

fun Highlight.toUserHighlight(): UserHighlight {
    return UserHighlight("", text ?: "", pageNumber, timestamp, color ?: "")
}

fun UserList.toListSelectionItem(resourceId: String): ListSelectionItem {
    // findLast picks the last matching item, so if a list holds the same recordId twice, that
    // item's id is used. With null items or no match, contains stays false and itemId stays null.
    val resourceObject = items?.findLast { it.recordId == resourceId }
    var contains = false
    var itemId: Int? = null
    if (resourceObject != null) {
        contains = true
        itemId = resourceObject.id
    }
    return ListSelectionItem(id, name, contains, itemId)
}

fun HighlightModel.toUserHighlight(): UserHighlight {
    // All five fields come from the model. The sixth HighlightModel value is not carried over.
    return UserHighlight(bookId, text, position, date, color)
}

fun UserListItem.toRecordRssItem(): RecordRssItem {
    // Copies the item field by field. A null creationDate becomes 0L. toListRecordItem has the
    // same body.
    return RecordRssItem(id, listId, recordId, title, coverUrl, creationDate ?: 0L, resourceTypes, specialFormat)
}

fun catalogRecordFromRecord(record: RecordResponse): CatalogRecord {
    // The response's rhId becomes the record id. A null cover becomes an empty string. Second and
    // third covers are empty and both lists start empty.
    return CatalogRecord(
        record.rhId,
        record.title,
        record.description,
        record.cover ?: "",
        "",
        "",
        ArrayList(),
        RecordType.RECORDS,
        false,
        ArrayList(),
        record.format,
        null,
        record.isbn
    )
}

// The Reminder table's row: reminder_id, title, is_active, time and repeat (the week days).
fun Highlight.toVisualizationResult(): Reminder {
    // A null color or text becomes an empty string. pageNumber, timestamp and isVisible pass
    // through unchanged.
    return Reminder(pageNumber, color ?: "", timestamp, text ?: "", isVisible)
}

fun Reminder.toVisualizationEntity(): Highlight {
    // Copies id, title, isEnabled, time and days positionally into a Highlight.
    return Highlight(id, title, isEnabled, time, days)
}

fun Visualization.toVisualizationResult(): VisualizationResult {
    // The stored id is parsed with toInt, so it must be numeric text. toVisualization always
    // writes it that way. Null text columns become empty strings.
    return VisualizationResult(
        id.toInt(),
        title ?: "",
        type ?: "",
        author ?: "",
        cover ?: "",
        recordId ?: "",
        date,
        iconId ?: ""
    )
}

fun UserListItem.toListRecordItem(): RecordRssItem {
    return RecordRssItem(id, listId, recordId, title, coverUrl, creationDate ?: 0L, resourceTypes, specialFormat)
}

// Returns the first of the three covers that is not empty
fun firstNonEmptyCover(recordAdapterModel: CatalogRecord): String {
    // Checks cover, then cover2, then cover3. For example, cover "" and cover2 "b" gives "b".
    // toRecordItem uses this for its image.
    if (recordAdapterModel.cover.isNotEmpty()) {
        return recordAdapterModel.cover
    }
    if (recordAdapterModel.cover2.isNotEmpty()) {
        return recordAdapterModel.cover2
    }
    if (recordAdapterModel.cover3.isNotEmpty()) {
        return recordAdapterModel.cover3
    }
    // All three covers are empty, so the result is empty as well.
    return ""
}

fun UserList.toListItemRecord(): ListItemRecord {
    // The public flag is the negation of privateList. A null items list gives a count of 0 and an
    // empty record list.
    return ListItemRecord(
        id,
        name,
        description ?: "",
        !privateList,
        items?.size ?: 0,
        (items ?: emptyList()).map { it.toListRecordItem() },
        selectedCoverIdx,
        owner,
        followed
    )
}

// Picks the icon from the special format, the first resource type or the first item's special format,
// prefixed with the rss id when there is one
fun buildIconFormat(
    records: List<RecordRssItem>,
    resourceTypes: List<String>?,
    specialFormat: String?,
    rssRhId: String?
): IconFormat {
    // A non-empty specialFormat wins outright. With rssRhId "7" and specialFormat "audio" the icon
    // text is "7#audio", and with no rssRhId it is just "audio".
    if (!specialFormat.isNullOrEmpty()) {
        return IconFormat(if (!rssRhId.isNullOrEmpty()) rssRhId + "#" + specialFormat else specialFormat)
    }
    if (!resourceTypes.isNullOrEmpty()) {
        // Takes the first non-empty resource type. If the list exists but every entry is empty,
        // the loop finds nothing and the records are not consulted. The result is then the empty
        // icon.
        for (resourceType in resourceTypes) {
            if (resourceType.isNotEmpty()) {
                return IconFormat(if (!rssRhId.isNullOrEmpty()) rssRhId + "#" + resourceType else resourceType)
            }
        }
    } else if (records.isNotEmpty()) {
        for (item in records) {
            if (item.specialFormat.isNotEmpty()) {
                return IconFormat(
                    if (rssRhId.isNullOrEmpty()) item.specialFormat else rssRhId + "#" + item.specialFormat
                )
            }
        }
    }
    return IconFormat("")
}

fun ShelfState.toDownloadErrorType(): DownloadErrorType {
    // The when statement covers all three ShelfState values with no else branch, so adding a
    // ShelfState value forces a choice here. Loading is the only value that maps to a connection
    // error.
    return when (this) {
        ShelfState.Error -> DownloadErrorType.StorageError
        ShelfState.Loading -> DownloadErrorType.ConnectionError
        // Empty has no error type of its own and surfaces as a storage error, the same as Error.
        ShelfState.Empty -> DownloadErrorType.StorageError
    }
}

fun DownloadState.toDownloadStateService(fullRecordId: String, id: Int): DownloadStateService {
    // Every branch except Idle carries fullRecordId. The numeric id is used only by the two
    // branches that map to Done.
    return when (this) {
        is DownloadState.Failed -> DownloadStateService.Error(fullRecordId, shelfState.toDownloadErrorType())
        DownloadState.Waiting -> DownloadStateService.Loading(fullRecordId)
        DownloadState.NotDownloaded, DownloadState.Idle, DownloadState.Expired -> DownloadStateService.Idle
        is DownloadState.Downloading -> DownloadStateService.Downloading(fullRecordId, 0)
        DownloadState.Downloaded -> DownloadStateService.Done(fullRecordId, id)
        // A queued download is shown the same way as one that has just started.
        DownloadState.Queued -> DownloadStateService.Downloading(fullRecordId, 0)
        is DownloadState.Paused -> DownloadStateService.Cancelling(fullRecordId)
        DownloadState.Cancelled -> DownloadStateService.Cancelled(fullRecordId)
        // Completed and Downloaded map to the same Done state.
        DownloadState.Completed -> DownloadStateService.Done(fullRecordId, id)
    }
}

fun QuanerelChapterData.toQuaneRelInfoChapters(): QuaneRelInfoChapters {
    // chapterNumber, duration and partNumber go to the constructor. A null title becomes an empty
    // name, and the chapterId is stored as the chapter's url.
    val chapter = QuaneRelInfoChapters(chapterNumber, duration, partNumber)
    chapter.name = title ?: ""
    chapter.url = chapterId ?: ""
    return chapter
}

fun BookDetails.toBookDetailsRequest(): BookDetailsRequest {
    // Copies the book details positionally into the server request.
    return BookDetailsRequest(isbn, description, series, language, title, publisher, coverUrl, author)
}

fun QuanerelLoanRow.toQuaneRelInfo(): QuaneRelInfo? {
    // The stored info object is preferred. The raw response is converted only when no stored
    // object exists and the conversion gives a non-null result; with neither, null.
    if (info == null) {
        // This local shadows the receiver's info property. When the conversion gives null, the
        // final return reads the property, which is still null at that point.
        val info = resources?.toQuaneRelInfo()
        if (info != null) {
            return info
        }
    }
    return info
}

fun QuanerelResources.toQuaneRelInfo(): QuaneRelInfo {
    // The second QuaneRelInfo argument is always empty. A missing checkout gives an empty session
    // key, and missing content gives no chapters.
    val checkedOutCount = checkedOut
    val sessionKey = checkout?.sessionKey ?: ""
    val chapters = content?.chapters?.map { it.toQuaneRelInfoChapters() } ?: emptyList()
    val contentData = content
    // Missing content yields an empty QuanerelAudio with expiry 0, so the result always has an
    // audio part.
    val audio = if (contentData == null) QuanerelAudio("", 0L, "") else contentData.toQuanerelAudio()
    val quanerelCheckout = checkout.toQuanerelCheckout()
    return QuaneRelInfo(checkedOutCount, "", sessionKey, chapters, audio, quanerelCheckout)
}

fun createCatalogRecord(
    cover: String,
    description: String,
    recordID: String,
    isbn: String,
    itemsRssCarousel: List<RecordRssItem>,
    position: Int,
    resourceTypes: List<String>,
    selected: Boolean,
    specialFormat: String,
    title: String,
    itemCount: Int,
    type: RecordType,
    hasPreview: Boolean,
    rssRhId: String
): CatalogRecord {
    return CatalogRecord(
        recordID,
        title,
        description,
        cover,
        "",
        "",
        itemsRssCarousel,
        type,
        selected,
        resourceTypes,
        specialFormat,
        position,
        "",
        isbn,
        rssRhId,
        itemCount,
        hasPreview
    )
}

fun FollowedAuthor.toAuthorModel(): AuthorModel {
    // Only the author's name is used. The second value is always empty.
    return AuthorModel(author.name, "")
}

fun Device.toDeviceModel(): DeviceModel {
    // Copies all nine device fields. DeviceModel.toDevice copies the same nine back in the same
    // order.
    return DeviceModel(id, name, brand, userId, model, active, lastAccess, creationDate, osVersion)
}

/**
 * The record id serves as both id and recordId. fullRecordId, downloadUrl and cover are not set
 * here.
 */
fun Record.toBook(): Book {
    val book = Book()
    book.id = id
    book.recordId = id
    // lastUpdate is the moment of mapping, and expirationDate is 0L.
    book.lastUpdate = System.currentTimeMillis()
    book.expirationDate = 0L
    // The format gets a "FREE_" prefix: format "EPUB" is stored as "FREE_EPUB".
    book.format = "FREE_" + format
    book.downloaded = false
    book.finished = false
    book.returned = false
    book.author = author
    book.title = title
    book.thumbnail = thumbnail
    return book
}

fun DeviceModel.toDevice(): Device {
    return Device(id, name, brand, userId, model, active, lastAccess, creationDate, osVersion)
}

fun NavigationSection.toBookshelfEntry(): BookshelfEntry {
    // The seventh argument is always false. toNavigationSection has no field for it, so a round
    // trip always resets it.
    return BookshelfEntry(
        annotationId,
        page,
        color,
        bookId,
        isBookmark,
        text,
        false,
        note,
        startCfi,
        endCfi,
        deleted,
        date,
        progress,
        uploaded
    )
}

fun RecordResponse.LastRssItem.toRecordRssItem(parentId: Int): RecordRssItem {
    // The parent id becomes the item's id. The second argument and the creation date are always 0,
    // and the resource types list starts empty.
    return RecordRssItem(parentId, 0, rhId, title, cover, 0L, ArrayList(), resourceType)
}

fun NotificationModel.toNotification(): Notification {
    // The NotificationModel's flag is not passed. Only five values reach Notification.
    return Notification(id, title, body, date, type)
}

fun QuanerelContentData.toQuanerelAudio(): QuanerelAudio {
    // Null session key or access key become empty strings. expires passes through unchanged.
    return QuanerelAudio(sessionKey ?: "", expires, keyAccess ?: "")
}

fun FollowedAuthor.toCatalogRecord(): CatalogRecord {
    return CatalogRecord(
        author.name,
        author.name,
        "",
        "",
        "",
        "",
        emptyList(),
        RecordType.AUTHORS,
        false,
        specialFormat = null,
        author = ""
    )
}

fun QuaneRelAudiobookInfoResponse.toQuanerelAudio(): QuanerelAudio {
    // Null parts become empty strings or 0L. Several authors are joined with joinToString's
    // default ", " separator, so ["A", "B"] gives "A, B".
    return QuanerelAudio(sessionKey ?: "", expires ?: 0L, keyAccess ?: "").also {
        it.title = title ?: ""
        it.author = authors?.joinToString() ?: ""
    }
}

fun ReadingRecord.toCatalogRecord(): CatalogRecord {
    // The resource types list always has one entry, which is "" when resourceType is null. The
    // format is used only when specialFormat is null or empty.
    return CatalogRecord(
        id,
        title ?: "",
        "",
        cover ?: "",
        "",
        "",
        ArrayList(),
        RecordType.RECORDS,
        false,
        arrayListOf(resourceType ?: ""),
        if (specialFormat.isNullOrEmpty()) format else specialFormat,
        null,
        author
    )
}

fun QuanerelCheckoutData.toQuanerelCheckout(): QuanerelCheckout {
    // Null strings become empty strings. id passes through unchanged.
    return QuanerelCheckout(licenseId ?: "", audioBookId ?: "", intervalMinutes ?: "", id)
}

fun UserList.toCatalogRecord(): CatalogRecord {
    val listId = id.toString()
    val listTitle = name
    val listDescription = description ?: ""
    // The first three items give the three covers. With two items the third cover is empty, and
    // with none all three are empty.
    val firstCover = (if (items != null && items!!.isNotEmpty()) items!![0].coverUrl else "")!!
    val secondCover = (if (items != null && items!!.size > 1) items!![1].coverUrl else "")!!
    val thirdCover = (if (items != null && items!!.size > 2) items!![2].coverUrl else "")!!
    // A missing items list gives an empty record list, as the cover lines above tolerate null.
    val records = (items ?: emptyList()).map { it.toRecordRssItem() }
    return CatalogRecord(
        listId,
        listTitle,
        listDescription,
        firstCover,
        secondCover,
        thirdCover,
        records,
        RecordType.LISTS,
        false,
        null,
        "",
        author = ""
    )
}

fun QuaneRelCheckoutResponse.toQuanerelCheckout(): QuanerelCheckout {
    // The checkout id is passed to the constructor and set again below, with the same
    // null-to-empty rule.
    return QuanerelCheckout(licenseId ?: "", contentId ?: "", intervalMinutes ?: "", checkoutId ?: "").also {
        it.accountId = accountId ?: ""
        it.checkoutId = checkoutId ?: ""
        it.resourceId = contentId ?: ""
        // The licence the bookshelf downloads, cancels and deletes the audiobook's chapters with
        it.token = licenseId ?: ""
    }
}

fun catalogRecordFromContainer(record: RecordResponse): CatalogRecord {
    // Items with a null or empty rhId are dropped before mapping. Each remaining item gets the
    // container's id as its parent id, and that id must be numeric text because of toInt.
    val items = record.containerData.lastRssItems
        .filter { !it.rhId.isNullOrEmpty() }
        .map { it.toRecordRssItem(record.id.toInt()) }
    // The image URL, not a cover field, becomes the first cover, and a null image URL becomes an
    // empty string. itemCount comes from the container data, not from the filtered list's size.
    return CatalogRecord(
        record.id,
        record.title,
        record.description,
        record.imageUrl ?: "",
        "",
        "",
        items,
        RecordType.RECORDS,
        false,
        ArrayList<String>(),
        record.specialFormat,
        null,
        "",
        record.isbn,
        record.rhId,
        record.containerData.itemCount,
        record.hasPreview
    )
}

fun QuaneRelResourceResponse.toQuaneRelInfo(): QuaneRelInfo {
    // otkLoanId fills the checked-out slot, and the checkout's nubePlayerUrl fills the session key
    // slot. Both are empty when the checkout is missing.
    val checkedOutCount = otkLoanId
    val sessionKey = checkout?.nubePlayerUrl ?: ""
    val chapters = audiobook?.audiobook?.chapters?.map { it.toQuaneRelInfoChapters() } ?: emptyList()
    val audio = audiobook?.audiobook
    // Missing audio becomes an empty QuanerelAudio with expiry 0. A missing checkout becomes a
    // checkout with all four fields empty, so callers never get null parts.
    val quanerelAudio = if (audio == null) QuanerelAudio("", 0L, "") else audio.toQuanerelAudio()
    val checkoutResponse = checkout
    val quanerelCheckout = if (checkoutResponse == null) {
        QuanerelCheckout("", "", "", "")
    } else {
        checkoutResponse.toQuanerelCheckout()
    }
    return QuaneRelInfo(checkedOutCount, "", sessionKey, chapters, quanerelAudio, quanerelCheckout)
}

fun ItemRecord.toCatalogRecord(): CatalogRecord {
    // Null title, description or cover become empty strings. The record always has no carousel
    // items and is not selected.
    return CatalogRecord(
        id,
        title ?: "",
        description ?: "",
        cover ?: "",
        "",
        "",
        emptyList(),
        RecordType.RECORDS,
        false,
        resourceTypes,
        specialFormat,
        author = author
    )
}

fun QuaneRelChapterResponse.toQuaneRelInfoChapters(): QuaneRelInfoChapters {
    // Only the chapter number, duration and part number are carried. The chapter's name and url
    // keep their defaults.
    return QuaneRelInfoChapters(chapterNumber, duration, partNumber)
}

fun RecordRssItem.toCatalogRecord(): CatalogRecord {
    // Null cover becomes an empty string. The record is never selected. The overload that takes a
    // Boolean differs only in using it for selected.
    return CatalogRecord(
        id,
        title,
        "",
        cover ?: "",
        "",
        "",
        emptyList(),
        RecordType.RECORDS,
        false,
        resourceTypes,
        specialFormat,
        position,
        author
    )
}

// A row written with the record id only (no position saved yet) reads with empty texts.
fun LastRead.toLastUsed(): LastUsed {
    // recordId, date and progress pass through unchanged, and null locator, position or label
    // become empty strings.
    return LastUsed(recordId, locator ?: "", date, position ?: "", label ?: "", progress)
}

fun RecordRssItem.toCatalogRecord(selected: Boolean): CatalogRecord {
    return CatalogRecord(
        id,
        title,
        "",
        cover ?: "",
        "",
        "",
        emptyList(),
        RecordType.RECORDS,
        selected,
        resourceTypes,
        specialFormat,
        position,
        author
    )
}

fun ListItemRecord.toCatalogRecord(): CatalogRecord {
    val listId = id.toString()
    val listTitle = title ?: ""
    val listDescription = description ?: ""
    // The first three items give the three covers, by the same rule UserList.toCatalogRecord uses.
    // The items list itself becomes the record list.
    val firstCover = (if (items != null && items!!.isNotEmpty()) items!![0].cover else "")!!
    val secondCover = (if (items != null && items!!.size > 1) items!![1].cover else "")!!
    val thirdCover = (if (items != null && items!!.size > 2) items!![2].cover else "")!!
    return CatalogRecord(
        listId,
        listTitle,
        listDescription,
        firstCover,
        secondCover,
        thirdCover,
        items ?: emptyList(),
        RecordType.LISTS,
        false,
        emptyList(),
        "",
        author = ""
    )
}

fun Book.toLoanRecordDomain(): LoanRecordDomain {
    // id must be numeric text, because toInt throws otherwise. "17" gives 17, which matches how
    // LoanRecordDomain.toBook stores it.
    val loanRecord = LoanRecordDomain(
        recordId,
        fullRecordId ?: "",
        author ?: "",
        thumbnail ?: "",
        downloadUrl ?: "",
        lastUpdate,
        expirationDate,
        downloaded,
        finished,
        returned,
        format ?: "",
        title ?: "",
        id.toInt(),
        resourceId = resourceId ?: "",
        editionId = editionId ?: "",
        publisher = publisher ?: ""
    )
    // readingProgress and cover are set after construction, so they are outside the constructor's
    // argument list.
    loanRecord.readingProgress = readingProgress
    loanRecord.cover = cover
    return loanRecord
}

fun ItemRssUI.toCatalogRecord(): CatalogRecord {
    return CatalogRecord(
        recordId + "_" + rssId,
        title,
        "",
        coverUrl ?: "",
        "",
        "",
        emptyList(),
        RecordType.RECORDS,
        false,
        resourceTypes,
        specialFormat,
        0,
        "",
        rssRhId = rssId
    )
}

fun LoansRecordsResponse.toLoanRecordDomain(): LoanRecordDomain {
    // startTime and endTime fill the slots that Book.toLoanRecordDomain fills with lastUpdate and
    // expirationDate. A null time becomes 0L and a null flag becomes false.
    return LoanRecordDomain(
        recordId ?: "",
        fullRecordId ?: "",
        author ?: "",
        cover ?: "",
        downloadUrl ?: "",
        startTime ?: 0L,
        endTime ?: 0L,
        downloaded ?: false,
        finished ?: false,
        returned ?: false,
        describeFormat(),
        title ?: "",
        id,
        resourceId = rssRhId ?: "",
        editionId = issueDate ?: "",
        publisher = publisher ?: ""
    )
}

fun RecordRssItem.toCatalogRecord(coverFather: String): CatalogRecord {
    // The parent's cover is used only when cover is null. The last argument is always empty here.
    return CatalogRecord(
        id,
        title,
        "",
        cover ?: coverFather,
        "",
        "",
        emptyList(),
        RecordType.RECORDS,
        false,
        resourceTypes,
        specialFormat,
        position,
        ""
    )
}

fun CatalogRecord.toRecordItem(): RecordItem {
    // The icon is chosen by buildIconFormat's fallback order, and the image is the first non-empty
    // of the three covers.
    return RecordItem(
        id,
        buildIconFormat(itemsRssCarousel, resourceTypes, specialFormat, rssRhId),
        firstNonEmptyCover(this)
    )
}

fun mergeRecordsWithFather(record: CatalogRecord, recordFather: CatalogRecord, hasPreview: Boolean): RecordRssUI {
    // The four numeric slots other than position are always 0.
    val zero = 0
    // Each empty child field falls back to the parent's value. The child's description, type,
    // selection and special format are used as they are.
    val recordId = if (record.id.isEmpty()) recordFather.id else record.id
    val recordTitle = if (record.title.isEmpty()) recordFather.title else record.title
    val recordCover = if (record.cover.isEmpty()) recordFather.cover else record.cover
    val recordIsbn = if (record.isbn.isNullOrEmpty()) recordFather.isbn else record.isbn
    // The preview flag comes from the parent when the child has no isbn, and from the hasPreview
    // argument otherwise.
    val preview = if (record.isbn.isNullOrEmpty()) recordFather.hasPreview else hasPreview
    // Position is taken from the child first, then the parent, then 0. A child with position null
    // and a parent with 4 gives 4.
    val position = (if (record.position != null) {
        record.position
    } else if (recordFather.position != null) {
        recordFather.position
    } else {
        zero
    })!!
    return RecordRssUI(
        zero,
        zero,
        position,
        zero,
        recordFather.itemsRssCarousel,
        recordFather.description,
        recordId,
        recordFather.id,
        recordTitle,
        recordCover,
        record.description,
        record.type,
        record.selected,
        record.specialFormat,
        recordIsbn,
        preview
    )
}

fun ChapterFile.toRecordMediaInfo(): RecordMediaInfo {
    // ocsId must be numeric text for toInt. toChapterFile always stores it that way. The fifteenth
    // argument is always false.
    return RecordMediaInfo(
        id,
        nubeplayerId,
        resourceId,
        numeroInformatico,
        titulo,
        ocsId.toInt(),
        ocsResourceId,
        path,
        size.toInt(),
        downloaded,
        lastAccess,
        externalType,
        encrypted,
        fileFormat,
        false
    )
}

fun CatalogRecord.toRecordRssUi(recordFather: CatalogRecord): RecordRssUI {
    // Id, title, cover and isbn fall back to the parent by the same rule as
    // mergeRecordsWithFather.
    val zero = 0
    val recordId = if (id.isEmpty()) recordFather.id else id
    val recordTitle = if (title.isEmpty()) recordFather.title else title
    val recordCover = if (cover.isEmpty()) recordFather.cover else cover
    val recordIsbn = if (isbn.isNullOrEmpty()) recordFather.isbn else isbn
    // Unlike mergeRecordsWithFather, the position comes only from the parent, or 0 when it has
    // none, and the preview flag is always the parent's.
    val position = (if (recordFather.position != null) recordFather.position else zero)!!
    return RecordRssUI(
        zero,
        zero,
        position,
        zero,
        recordFather.itemsRssCarousel,
        recordFather.description,
        recordId,
        recordFather.id,
        recordTitle,
        recordCover,
        description,
        type,
        selected,
        specialFormat,
        recordIsbn,
        recordFather.hasPreview
    )
}

// A favourite as a title card of the favourites carousel
fun FavoriteRecord.toCollectionRecord(): CatalogRecord {
    // The favourite's format is passed as specialFormat. Second and third covers are empty and the
    // record is never selected.
    return CatalogRecord(
        id,
        title,
        "",
        cover,
        "",
        "",
        emptyList(),
        RecordType.RECORDS,
        false,
        specialFormat = format,
        author = author
    )
}
