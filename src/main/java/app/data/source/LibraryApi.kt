/*
 * Declares the remote operations the app calls for accounts, loans, holds, favorites, user lists,
 * challenges, notifications and search. Every member is a suspend function, so it must be called
 * from a coroutine or another suspend function. Each returns its result directly as a domain
 * value, a list, a map or Unit, never as a stream. Paged calls take a page number and then a size,
 * both as Ints, and many take the user or patron id as a plain String first.
 */
package app.data.source

import java.util.HashMap
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.PatronInfo
import velvitro.reader.domain.Hold
import velvitro.reader.domain.HistoryItem
import velvitro.reader.domain.Notification
import velvitro.reader.domain.PurchaseSuggestion
import velvitro.reader.domain.VisualizationResult
import velvitro.reader.domain.Availability
import velvitro.reader.domain.BookInfo
import velvitro.reader.domain.author.FollowedAuthor
import velvitro.reader.domain.bookshelf.BookshelfEntry
import velvitro.reader.domain.bookshelf.BookDetails
import velvitro.reader.domain.bookshelf.QuaneRelInfo
import velvitro.reader.domain.bookshelf.LastUsed
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader.domain.bookshelf.RecordBook
import velvitro.reader.domain.bookshelf.RecordBookInfo
import velvitro.reader.domain.bookshelf.RecordMediaInfo
import velvitro.reader.domain.catalog.CatalogItem
import velvitro.reader.domain.challenge.Challenge
import velvitro.reader.domain.challenge.ChallengeType
import velvitro.reader.domain.challenge.ChallengeTimeUnit
import velvitro.reader.domain.config.Configuration
import velvitro.reader.domain.user.DomainContributor
import velvitro.reader.domain.favorites.FavoriteRecord
import velvitro.reader.domain.favorites.FavoritesPage
import velvitro.reader.domain.device.Device
import velvitro.reader.domain.invitation.Invitation
import velvitro.reader.domain.login.LoginOtk
import velvitro.reader.domain.rss.RssItem
import velvitro.reader.domain.search.SearchResult
import velvitro.reader.domain.gamification.DomainBook
import velvitro.reader.domain.gamification.DomainGroup
import velvitro.reader.domain.gamification.StatisticsItem
import velvitro.reader.domain.userlist.UserList
import velvitro.reader.domain.userlist.UserListItem
import velvitro.reader.domain.userlist.UserListPage

interface LibraryApi {
    suspend fun getUserToken(param: String): String
    /**
     * All four arguments are Strings, so swapped name and surname or email values still compile;
     * passing them by name avoids that.
     */
    suspend fun updatePatronInfo(userId: String, name: String, surname: String, email: String)
    suspend fun setRecommendationsEnabled(enabled: Boolean)
    suspend fun getUserId(userId: String): String
    suspend fun removeFavorite(patronId: String, recordId: String): List<FavoriteRecord>
    suspend fun getBookshelves(userId: String): List<LoanRecord>
    /**
     * Returns only a Boolean, not the affected notifications; markNotificationsRead has the same
     * shape.
     */
    suspend fun deleteNotifications(notificationIds: List<String>): Boolean
    suspend fun getRecommendations(userId: String, page: Int, size: Int): List<RssItem>
    suspend fun addRecordToList(userId: String, listId: Int, recordId: String): UserListItem
    suspend fun getClientLibraries(userId: String): List<ClientLibrary>
    suspend fun setAccepted(accepted: Boolean, id: String)
    suspend fun getChallengesByUser(userId: String): List<Challenge>
    suspend fun markNotificationsRead(notificationIds: List<String>): Boolean
    suspend fun getChallenges(page: Int, size: Int): List<Notification>
    /**
     * param1 accepts null while param does not, and page then size follow as Ints.
     */
    suspend fun getChallengesByState(param: String, param1: String?, page: Int, size: Int): List<Challenge>
    suspend fun cancelHold(holdId: String): Hold
    suspend fun getRecordByCode(userId: String, code: String): Hold
    suspend fun getUserListPage(page: Int, size: Int, ids: List<String>): UserListPage
    /**
     * Here only id may be null, while updateLoanState allows null only for state; userId is always
     * required.
     */
    suspend fun getLoanState(userId: String, id: String?, state: String): BookInfo
    suspend fun getConfiguration(userId: String, type: String): Configuration
    suspend fun updateLoanState(userId: String, id: String, state: String?, extra: String): BookInfo
    suspend fun sendPasswordReset(email: String)
    suspend fun getAllChallenges(): List<Notification>
    suspend fun isFavorite(key: BookDetails): Boolean
    suspend fun saveAnnotation(annotation: BookshelfEntry, userId: String, recordId: String)
    suspend fun deleteAnnotation(annotation: BookshelfEntry)
    suspend fun getUserLocale(userId: String): String
    suspend fun getDevices(userId: String, id: String): List<Device>
    suspend fun getInvitationsByIds(userId: List<String>): List<Invitation>
    /**
     * The result is nullable, so callers must handle a null QuaneRelInfo.
     */
    suspend fun getBookshelfItem(param: String): QuaneRelInfo?
    suspend fun getAllLoans(): List<Challenge>
    suspend fun loginOtk(oauth: String, code: String): LoginOtk
    suspend fun getRecordsPage(page: Int, size: Int): List<Hold>
    suspend fun setAutoRenew(userId: Boolean)
    suspend fun getCheckouts(page: Int, size: Int): List<HistoryItem>
    suspend fun deactivateDevice(device: Device): Device
    suspend fun unfollowAuthors(userId: String, ids: List<String>): List<FollowedAuthor>
    /**
     * code may be null here, unlike loginOtk, where code is a required String.
     */
    suspend fun loginOtkWithCode(userId: String, libraryId: String, code: String?): LoginOtk
    suspend fun hideCheckout(checkoutId: String): HistoryItem
    suspend fun deleteAllFavorites(userId: String): List<FavoriteRecord>
    suspend fun deleteChallenge(userId: String, page: Int): Boolean
    suspend fun deletePurchaseSuggestion(userId: String, page: Int): PurchaseSuggestion
    /**
     * listId and id are both Ints, so swapping them compiles unnoticed; named arguments prevent
     * that.
     */
    suspend fun deleteRecordFromList(userId: String, listId: Int, id: Int): UserListItem
    suspend fun deleteUserList(userId: String, id: Int): UserList
    suspend fun forwardInvitation(userId: Int): Boolean
    suspend fun getAnnotationsFromBookId(userId: String, param: String, param1: String): List<BookshelfEntry>
    suspend fun getBadges(param: String): List<DomainBook>
    suspend fun getCarrousel(userId: String): List<CatalogItem>
    suspend fun getFavorites(userId: String, page: Int, size: Int): FavoritesPage
    suspend fun getFollowedAuthors(userId: String): List<FollowedAuthor>
    suspend fun followAuthor(userId: String, name: String): List<FollowedAuthor>
    suspend fun getInvitations(): List<Invitation>
    suspend fun getLastListening(userId: String, book: String): LastUsed
    suspend fun getList(value: Int): UserList
    suspend fun getPatronsInfo(userId: String): PatronInfo
    suspend fun getPurchaseSuggestions(userId: String): List<PurchaseSuggestion>
    /**
     * Returns a java.util.HashMap whose values are nullable, so a key that is present can still
     * map to null; checking containsKey alone does not guarantee a DomainGroup.
     */
    suspend fun getRanking(lang: String): HashMap<String, DomainGroup?>
    suspend fun getRecordInfo(id: String): RecordBookInfo
    /**
     * episodeId may be null; id and title are required Strings.
     */
    suspend fun getRecordMediaInfo(id: String, title: String, episodeId: String?): List<RecordMediaInfo>
    /**
     * genre and value are adjacent Booleans, and category, query and ignoredType are Strings, so
     * positional swaps compile; named arguments guard against them.
     */
    suspend fun getSearchByFilter(page: Int, size: Int, category: String, query: String, genre: Boolean, value: Boolean, ignoredType: String): SearchResult
    suspend fun getUserLists(id: String, page: Int, size: Int): List<UserList>
    suspend fun getUserPicture(id: String): DomainContributor
    suspend fun getDownloadUrl(id: String): RecordBook
    suspend fun getAvailability(id: String, title: String): Availability
    suspend fun getVisualizations(page: Int, size: Int): List<VisualizationResult>
    suspend fun getStatistics(param: String, id: String): List<StatisticsItem>
    /**
     * time is a Long paired with a separate ChallengeTimeUnit argument, while page is an Int
     * placed between them.
     */
    suspend fun createChallenge(title: String, name: String, type: ChallengeType, time: Long, page: Int, timeUnit: ChallengeTimeUnit): Challenge
    suspend fun notifyValidateCode(code: String)
    suspend fun postFollowUserList(id: String, page: Int): UserList
    suspend fun returnLoan(checkoutId: Int, patronId: String): BookInfo
    suspend fun sendValidationCode(code: String)
    suspend fun unfollowAllAuthors(patronId: String): List<FollowedAuthor>
    suspend fun deleteAccount(patronId: String): LoginOtk
    /**
     * type takes a list of Strings and the call returns a list, whereas getLastListening takes
     * only userId and book and returns one LastUsed.
     */
    suspend fun getLastUsedItems(userId: String, book: String, type: List<String>): List<LastUsed>
    /**
     * libraryId and userId are both Strings in that order, the LastUsed value goes last, and
     * nothing is returned.
     */
    suspend fun saveLastUsed(libraryId: String, userId: String, lastUsed: LastUsed)
    suspend fun createUserList(param: String, title: String, description: String, page: Boolean): UserList
    suspend fun getUserListsPage(param: String, page: Int, size: Int): List<UserList>
    suspend fun unfollowUserList(patronId: String, listId: Int): UserList
    suspend fun hideVisualization(visualizationId: String, type: String): VisualizationResult
    /**
     * page is an Int and isPublic a Boolean after the two Strings; naming title and description
     * keeps them from being swapped.
     */
    suspend fun updateUserList(userId: String, id: Int, title: String, description: String, page: Int, isPublic: Boolean): UserList
    /**
     * query defaults to null but comes first, so omitting it means passing the later arguments by
     * name, as in renewLoan(id = x, page = 1). Implementations may not redeclare that default.
     */
    suspend fun renewLoan(query: String? = null, id: String, page: Int): LoanRecord
}
