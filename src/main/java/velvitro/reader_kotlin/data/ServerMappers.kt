/*
 * Extension functions that turn the server's response objects into the app's domain objects, plus
 * a few reverse mappers that turn LastUsed, BookshelfEntry and PatronInfo back into their server
 * shapes. Each function builds a new object from its receiver and any arguments, with no shared
 * state, so they can be called in any order. Most fill missing fields with defaults such as "", 0
 * or false, while some pass nulls through and a few throw on bad input. Many constructors take
 * their arguments by position, so the order must follow the target class.
 */
package velvitro.reader_kotlin.data

import velvitro.reader.domain.BookInfo
import velvitro.reader.domain.rss.RssItem
import velvitro.reader_kotlin.data.server.rss.ItemRssResponse
import velvitro.reader.domain.bookshelf.RecordBook
import velvitro.reader.domain.bookshelf.RecordBookInfo
import velvitro.reader.domain.bookshelf.RecordMediaInfo
import velvitro.reader.domain.bookshelf.Stream
import velvitro.reader_kotlin.data.server.g.j.RecordBookResponse
import velvitro.reader_kotlin.data.server.g.j.RecordInfoResponse
import velvitro.reader_kotlin.data.server.g.j.RecordMediaInfoResponse
import velvitro.reader_kotlin.data.server.g.j.StreamsResponse
import velvitro.reader.domain.userlist.UserList
import velvitro.reader.domain.userlist.UserListItem
import velvitro.reader.domain.userlist.UserListPage
import velvitro.reader_kotlin.data.server.userlist.response.GetUserListResponse
import velvitro.reader_kotlin.data.server.userlist.response.UserListItemResponse
import velvitro.reader_kotlin.data.server.userlist.response.UserListResponse
import velvitro.reader.domain.gamification.DomainBook
import velvitro.reader.domain.gamification.DomainEntry
import velvitro.reader.domain.gamification.DomainGroup
import velvitro.reader.domain.gamification.StatisticsItem
import velvitro.reader_kotlin.data.server.model.gamification.Badge
import velvitro.reader_kotlin.data.server.model.gamification.ScoreDetail
import velvitro.reader_kotlin.data.server.model.gamification.ServerBookItem
import velvitro.reader_kotlin.data.server.model.gamification.ServerGroupResponse
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.bookshelf.BookshelfEntry
import velvitro.reader.domain.bookshelf.LastUsed
import velvitro.reader.domain.config.Configuration
import velvitro.reader.main.model.network.response.ConfigurationResponse
import velvitro.reader.domain.favorites.FavoriteRecord
import velvitro.reader_kotlin.data.server.g.j.Annotation2
import velvitro.reader_kotlin.data.server.g.j.LastReading
import velvitro.reader_kotlin.data.server.g.j.ListeningPosition
import velvitro.reader_kotlin.data.server.model.configuration.Configuration2
import velvitro.reader_kotlin.data.server.model.favorite.Favorite
import velvitro.reader_kotlin.data.server.model.favorite.FavoritesPage
import velvitro.reader_kotlin.data.server.model.login.ClientLibrary2
import velvitro.reader.domain.Hold
import velvitro.reader.domain.HistoryItem
import velvitro.reader.domain.Notification
import velvitro.reader.domain.PatronInfo
import velvitro.reader_kotlin.data.server.patrons.response.PatronsResponse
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
    // Missing text becomes "", missing times 0 and missing flags false; the format is not copied
    // from a field but computed by describeFormat() on this response.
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

/**
 * The arguments are positional; because BookInfo takes several Strings, two Longs and several
 * Booleans, swapping two parameters of the same type in its constructor would still compile and
 * silently move values.
 */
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

/**
 * A missing id or locale becomes the empty string.
 */
fun LoginResult.toLoginOtk(): LoginOtk {
    return LoginOtk(id ?: "", locale ?: "")
}

/**
 * Every text field defaults to "", and the queue position, start time and expiry arrive as strings
 * and are parsed into Longs.
 */
fun HoldResponse.toHold(): Hold {
    val holdId = id ?: ""
    val holdRecordId = recordId ?: ""
    val holdTitle = title ?: ""
    val holdAuthor = author ?: ""
    val holdFormat = format ?: ""
    // This raw field is both the resource type handed to Hold and the test that decides whether a
    // pickup location is kept.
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
    // Start and expiry follow the same rule as the queue position: null or "" gives 0, otherwise
    // toLong(), so "12345" gives 12345 and "12a" throws.
    val startDateValue = if (startDateText.isNullOrEmpty()) 0L else startDateText.toLong()
    val expirationText = availableUntilTime
    val expirationValue = if (expirationText.isNullOrEmpty()) 0L else expirationText.toLong()
    val holdLibraryName = libraryName ?: ""
    val holdCover = coverURL ?: ""
    val holdStatus = status ?: ""
    val holdResourceId = recordHunkId ?: ""
    // Positional: the order must match Hold's constructor (id, record id, title, author, format,
    // resource type, location, availability, position, start, expiry, library, cover, status,
    // resource id).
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
    // The third argument is always null, and title, author, format, cover, recordId and rssRhId
    // pass through as they are; only the times, specialFormat and issueDate get defaults.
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
        rssRhId,
        specialFormat ?: "",
        issueDate ?: ""
    )
}

/**
 * The last argument is the negation of read, so a read notification gives false; id, title and
 * body default to "" while date and type pass through.
 */
fun NotificationResponse.toNotification(): Notification {
    return Notification(id ?: "", title ?: "", body ?: "", date, type, !read)
}

/**
 * id!! throws NullPointerException when the response has no id; every other field gets a default.
 */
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

/**
 * Records and facets are mapped one by one; a null list stays null rather than becoming empty, and
 * the last SearchResult argument is always null.
 */
fun SearchResponse.toSearchResult(): SearchResult {
    return SearchResult(
        total,
        records?.map { it.toReadingRecord() },
        facets?.map { it.toFacet() },
        pages,
        null
    )
}

/**
 * A field-by-field copy in positional order with no defaults applied here, so whatever the
 * response holds reaches ReadingRecord unchanged.
 */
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

/**
 * Each value goes through toFacetValue; a null value list stays null.
 */
fun FacetResponse.toFacet(): Facet {
    return Facet(name, label, values?.map { it.toFacetValue() })
}

fun FacetValueResponse.toFacetValue(): FacetValue {
    // The label is always empty and the value starts unselected, whatever the server sent.
    return FacetValue(id, "", count, name, null, false)
}

/**
 * The userId argument, not a field of the response, becomes the contributor's id; name and role
 * default to "".
 */
fun ContributorResponse.toContributor(userId: String): DomainContributor {
    return DomainContributor(userId, name ?: "", role ?: "")
}

/**
 * A positional copy in which only id gets a default. The response's isNotificationEnabled fills
 * both notification parameters of PatronInfo, the 35th and the 39th, just as toPatronDomain gives
 * both the one notificationsEnabled flag.
 */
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
        libraryName,
        autoAcceptHolds,
        showRecommendations
    )
}

/**
 * PurchaseStatus.fromValue turns the raw status into the enum; publisher, title and author default
 * to "" while id, createdAt and isbn pass through.
 */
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

/**
 * Only the name is kept, wrapped in an Author; the followed entry keeps the response's id.
 */
fun AuthorResponse.toFollowedAuthor(): FollowedAuthor {
    return FollowedAuthor(id, Author(name))
}

/**
 * The same response as toSuggestion, without the publisher and with the status placed before the
 * creation date.
 */
fun SuggestionResponse.toEntityItem(): PurchaseSuggestion {
    return PurchaseSuggestion(id, title ?: "", author ?: "", PurchaseStatus.fromValue(status), createdAt, isbn)
}

fun LastReading.toLastUsed(): LastUsed {
    // Position and chapter are stored as strings in LastUsed, so both are converted with
    // toString().
    return LastUsed(recordId, id, date, position.toString(), chapter.toString(), progress)
}

/**
 * The reverse of the mapper above; LastUsed's dateLastUsed fills LastReading's date.
 */
fun LastUsed.toLastReading(): LastReading = LastReading(recordId, id, dateLastUsed, position, chapter, progress)

fun ListeningPosition.toLastUsed(): LastUsed {
    // The bookshelf reads LastUsed.position as the chapter listened to (RoomDataSource.insertBook), so it takes the
    // answer's chapter, not the position in it (milliseconds). A missing date or progress becomes 0, and a missing
    // chapter the empty string.
    return LastUsed(recordId, id, date ?: 0L, chapter ?: "", chapter ?: "", progress ?: 0.0)
}

/**
 * The page is converted with toInt(); the two false flags and the final true are fixed for every
 * annotation read from the server, whatever it sent.
 */
fun Annotation2.toBookshelfEntry(): BookshelfEntry {
    return BookshelfEntry(
        annotationId,
        page.toInt(),
        color,
        bookId,
        isBookmark,
        text,
        false,
        note,
        startCfi,
        endCfi,
        false,
        date,
        progress,
        true
    )
}

/**
 * The reverse of toBookshelfEntry, except that userId and libraryId come from the caller, and the
 * page and the fixed flags are not carried back.
 */
fun BookshelfEntry.toAnnotationResponse(userId: String, libraryId: String): Annotation2 {
    return Annotation2(
        annotationId,
        userId,
        libraryId,
        bookId,
        isBookmark,
        date,
        text,
        note,
        color,
        startCfi,
        endCfi,
        progress
    )
}

/**
 * Missing text fields become "" and a missing date becomes 0.
 */
fun Favorite.toChapterDomain(): FavoriteRecord {
    return FavoriteRecord(id ?: "", title ?: "", author ?: "", cover ?: "", format ?: "", date ?: 0L)
}

/**
 * The domain class shares the name FavoritesPage, so it is written fully qualified; the total
 * passes through and records is mapped without a null check.
 */
fun FavoritesPage.toChapterList(): velvitro.reader.domain.favorites.FavoritesPage {
    return velvitro.reader.domain.favorites.FavoritesPage(total, records.map { it.toChapterDomain() })
}

/**
 * ClientLibrary is built empty and filled through its setters. sso stays null when the response
 * has none; otherwise a new Sso gets only its type, defaulted to "".
 */
fun ClientLibrary2.toClientLibrary(): ClientLibrary {
    val library = ClientLibrary()
    library.clientId = clientId ?: ""
    library.name = name ?: ""
    library.url = url ?: ""
    library.logo_carnet = logo_carnet ?: ""
    library.favicon = favicon ?: ""
    library.sso = sso?.let { ClientLibrary.Sso().apply { type = it.type ?: "" } }
    return library
}

/**
 * The configuration as it is kept in preferences (the server's answer): only the switches both
 * shapes carry are filled, the rest keep Configuration's defaults.
 */
fun ConfigurationResponse.toConfiguration(): Configuration {
    return Configuration(
        isReturnEnabled = isReturnEnabled, isVirtualCardEnabled = isVirtualCardEnabled, isLoansBannerEnabled = isLoansBannerEnabled,
        banners = banners, bannerTime = bannerTime, bookClubUrl = bookClubUrl,
        isInvitationsEnabled = isInvitationsEnabled, isDeleteAccountEnabled = isDeleteAccountEnabled, deleteAccountUrl = deleteAccountUrl
    )
}

/**
 * Unlike the ConfigurationResponse mapper, this one fills every listed parameter by position, with
 * no defaults applied.
 */
fun Configuration2.toConfiguration(): Configuration {
    return Configuration(
        accountType, libraryType, url, isLoanEnabled, isHoldEnabled, isReadEnabled, isReturnEnabled,
        isBorrowable, isOnline, isDownloadEnabled, downloadUrl, isFileEnabled, fileInfo, deviceLimitMessage,
        restrictions, isVirtualCardEnabled, isInvitationsEnabled, isDeleteAccountEnabled, deleteAccountUrl,
        isLoansBannerEnabled, banners, bannerTime, appIntroPageConf
    )
}

/**
 * Only sections present in the response become items, always in the order checkouts, ratings,
 * consumed, comments. If every section is null the list is empty.
 */
fun ScoreDetail.toStatsList(): List<StatisticsItem> {
    val list = mutableListOf<StatisticsItem>()
    checkouts?.let { list.add(StatisticsItem(StatisticsItem.Kind.CHECKOUTS, it.title, it.points, it.quantity)) }
    ratings?.let { list.add(StatisticsItem(StatisticsItem.Kind.RATINGS, it.title, it.points, it.quantity)) }
    consumed?.let { list.add(StatisticsItem(StatisticsItem.Kind.CONSUMED, it.title, it.points, it.quantity)) }
    comments?.let { list.add(StatisticsItem(StatisticsItem.Kind.COMMENTS, it.title, it.points, it.quantity)) }
    return list
}

/**
 * The kind is read from the raw ratings field, not the defaulted one. A null ratings gives UNIQUE;
 * any value, including 0, gives RECURRENT.
 */
fun Badge.toDomainBook(): DomainBook = DomainBook(
    profileId = profileId,
    id = id ?: 0,
    title = title ?: "",
    subtitle = subtitle ?: "",
    description = description ?: "",
    ratings = ratings ?: 0,
    badgeStats = badgeStats ?: 0,
    totalValue = totalValue ?: 0,
    badgeType = if (ratings == null) DomainBook.Kind.UNIQUE else DomainBook.Kind.RECURRENT
)

/**
 * itemsCount comes from the server total, not from items.size, so the two can differ. A null
 * contributors map only makes every contributor empty.
 */
fun ServerGroupResponse.toDomainGroup(contributors: Map<String, String>?): DomainGroup = DomainGroup(
    groupTitle = title ?: "",
    itemsCount = total ?: 0,
    items = items?.map { it.toDomainEntry(contributors) } ?: emptyList()
)

/**
 * The contributor is looked up by title. A null title or a missing key gives "". The author
 * carries the title as its id, with an empty name and job.
 */
fun ServerBookItem.toDomainEntry(contributors: Map<String, String>?): DomainEntry = DomainEntry(
    id = id ?: 0,
    title = title ?: "",
    value = value ?: 0,
    contributor = contributors?.get(title) ?: "",
    author = DomainContributor(
        id = title ?: "",
        name = "",
        job = ""
    )
)

/**
 * Cover, creation date and special format get defaults; id, listId, recordId, title and
 * resourceTypes pass through.
 */
fun UserListItemResponse.toUserListItem(): UserListItem {
    return UserListItem(
        id,
        listId,
        recordId,
        title,
        coverUrl ?: "",
        creationDate ?: 0L,
        resourceTypes,
        specialFormat ?: ""
    )
}

/**
 * The tenth argument is always false, and a missing cover index becomes -1; items stays null when
 * the response has none.
 */
fun UserListResponse.toUserList(): UserList {
    return UserList(
        id,
        userId,
        name,
        description ?: "",
        privateList ?: false,
        visits ?: 0,
        followers,
        creationDate,
        items?.map { it.toUserListItem() },
        false,
        selectedCoverIdx ?: -1,
        followed ?: false
    )
}

/**
 * The paging numbers default to 0, and each list in items is mapped through toUserList.
 */
fun GetUserListResponse.toUserListPage(): UserListPage {
    return UserListPage(
        page ?: 0,
        itemsPerPage ?: 0,
        itemsTotal ?: 0,
        numPages ?: 0,
        items.map { it.toUserList() }
    )
}

/**
 * A missing formats list becomes a new empty ArrayList, so the formats of the result are never
 * null.
 */
fun RecordBookResponse.toRecordBook(): RecordBook {
    return RecordBook(
        id ?: "",
        coverImageUrl ?: "",
        fileSize ?: "",
        language ?: "",
        isbn ?: "",
        formats ?: ArrayList()
    )
}

fun RecordInfoResponse.toRecordBookInfo(recordId: String): RecordBookInfo {
    // A null stream list maps to an empty list, so the result always holds a list.
    return RecordBookInfo(recordId, format, size, streams?.map { it.toDomainStream() } ?: emptyList())
}

/**
 * A positional copy of every stream field, with no defaults.
 */
fun StreamsResponse.toDomainStream(): Stream {
    return Stream(inputEncoding, streamId, dependsOn, size, pctOverTotal, mediaType, href)
}

/**
 * The record id gains "_" and the suffix only when a non-empty suffix is given: "123" with "A"
 * gives "123_A", and with null or "" it stays "123".
 */
fun RecordMediaInfoResponse.toRecordMediaInfo(recordId: String, recordIdSuffix: String?): RecordMediaInfo {
    return RecordMediaInfo(
        id,
        nubeplayerId ?: "",
        if (!recordIdSuffix.isNullOrEmpty()) recordId + "_" + recordIdSuffix else recordId,
        itNumber ?: "",
        title ?: "",
        ocsId ?: 0,
        ocsResourceId ?: "",
        path ?: "",
        size ?: 0,
        inCloud ?: false,
        duration ?: 0L,
        externalType ?: "",
        physical,
        fileFormat ?: "",
        audiobookCb ?: false
    )
}

/**
 * The record id comes from the caller, and the fifth argument is always a new empty list.
 */
fun ItemRssResponse.toRssItem(recordId: String): RssItem {
    return RssItem(rhId, recordId, title, cover, ArrayList(), resourceType)
}

/**
 * The patron kept in preferences (the patron profile answer) as the app's PatronInfo; fields the
 * profile answer does not carry stay null.
 */
fun PatronsResponse.toPatronDomain(): PatronInfo {
    // firstName falls back to name when it is null; fields the profile answer lacks are passed as
    // null, and both notification parameters take the one notificationsEnabled flag.
    return PatronInfo(
        id = userId ?: "", libraryId = referenceLibrary, lastNameOwner = surname, firstNameOwner = firstName ?: name,
        expirationDate = null, profileImageId = null, patronType = profileUser, numClaimedReturnedBooks = null,
        passwordHint = null, numCurrentFines = null, numCurrentLoans = null, age = null, blocked = null,
        profileImageUrl = photo, cardExpiration = null, usageAgreementId = null, identityDocument = null,
        canMobileCheckout = null, hasMobileAccess = null, gender = gender, stateName = province, city = town,
        address = address, zipCode = postalCode, email = email, phone = phone, eulaAgreedTo = null,
        eulaAgreedDate = null, address3 = null, personalName = userName, address2 = null, numReturnedBooks = null,
        language = locale, checksum = null, isNotificationEnabled = notificationsEnabled, optInMarketing = acceptsContact,
        libraryBranchId = center, deviceToken = null, notificationsEnabled = notificationsEnabled, libraryName = null
    )
}

/**
 * PatronInfo back into the patron profile kept in preferences (the reverse of toPatronDomain).
 */
fun PatronInfo.toPatronEntity(): PatronsResponse {
    // Only the fields toPatronDomain reads are written back. A null optInMarketing becomes false,
    // so a round trip turns null into false, and a first name that toPatronDomain took from name
    // comes back as firstName.
    val patron = PatronsResponse()
    patron.userId = id
    patron.referenceLibrary = libraryId
    patron.surname = lastNameOwner
    patron.firstName = firstNameOwner
    patron.profileUser = patronType
    patron.photo = profileImageUrl
    patron.gender = gender
    patron.province = stateName
    patron.town = city
    patron.address = address
    patron.postalCode = zipCode
    patron.email = email
    patron.phone = phone
    patron.userName = personalName
    patron.locale = language
    patron.acceptsContact = optInMarketing ?: false
    patron.center = libraryBranchId
    patron.notificationsEnabled = notificationsEnabled
    return patron
}
