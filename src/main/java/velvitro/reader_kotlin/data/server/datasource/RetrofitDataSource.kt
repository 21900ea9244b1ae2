/*
 * Adapts the app's library API to a set of remote services. Each method takes one service from the
 * factory, makes a single call and turns the response into domain objects through extension
 * mappers. Several methods read the patron id and the stored refresh-token object from
 * preferences, so they only work once those values have been saved. Where a stored token is
 * optional, its presence picks an overload that sends its access token, and its absence picks an
 * overload without it. Configuration and catalog responses are also written back to preferences
 * before they are mapped.
 */
package velvitro.reader_kotlin.data.server.datasource

import android.net.Uri
import velvitro.reader_kotlin.data.toClientLibrary
import velvitro.reader_kotlin.data.toConfiguration
import velvitro.reader_kotlin.data.toLoginOtk
import velvitro.reader_kotlin.data.toLastReading
import app.core.mappers.invitation.toInvitation
import velvitro.reader.utils.AppPreferences
import app.data.source.LibraryApi
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import velvitro.reader.domain.Availability
import velvitro.reader.domain.BookInfo
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.Hold
import velvitro.reader.domain.HistoryItem
import velvitro.reader.domain.Notification
import velvitro.reader.domain.PatronInfo
import velvitro.reader.domain.PurchaseSuggestion
import velvitro.reader.domain.VisualizationResult
import velvitro.reader.domain.bookshelf.BookDetails
import velvitro.reader.domain.bookshelf.BookshelfEntry
import velvitro.reader.domain.bookshelf.QuaneRelInfo
import velvitro.reader.domain.bookshelf.LastUsed
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader.domain.bookshelf.RecordBook
import velvitro.reader.domain.bookshelf.RecordBookInfo
import velvitro.reader.domain.bookshelf.RecordMediaInfo
import velvitro.reader.domain.catalog.CatalogItem
import velvitro.reader.domain.challenge.Challenge
import velvitro.reader.domain.challenge.ChallengeTimeUnit
import velvitro.reader.domain.challenge.ChallengeType
import velvitro.reader.domain.config.Configuration
import velvitro.reader.domain.device.Device
import velvitro.reader.domain.favorites.FavoriteRecord
import velvitro.reader.domain.favorites.FavoritesPage
import velvitro.reader.domain.author.FollowedAuthor
import velvitro.reader.domain.gamification.DomainBook
import velvitro.reader.domain.gamification.DomainGroup
import velvitro.reader.domain.gamification.StatisticsItem
import velvitro.reader.domain.invitation.Invitation
import velvitro.reader.domain.login.LoginOtk
import velvitro.reader.domain.user.DomainContributor
import velvitro.reader.domain.rss.RssItem
import velvitro.reader.domain.search.SearchResult
import velvitro.reader.domain.userlist.UserList
import velvitro.reader.domain.userlist.UserListItem
import velvitro.reader.domain.userlist.UserListPage
import velvitro.reader.userData.network.request.InvitationRequest
import velvitro.reader.utils.AppUtils
import velvitro.reader.utils.network.exceptions.ResponseException
import velvitro.reader_kotlin.data.toDomainBook
import velvitro.reader_kotlin.data.toDomainGroup
import velvitro.reader_kotlin.data.toStatsList
import velvitro.reader_kotlin.data.server.RetrofitServiceFactory
import velvitro.reader_kotlin.data.server.catalog.toCatalogDomain
import velvitro.reader_kotlin.data.server.challenges.request.PostChallengeBodyRequest
import velvitro.reader_kotlin.data.server.challenges.toChallengeDomain
import velvitro.reader_kotlin.data.server.quanerel.QuanerelSessionRequest
import velvitro.reader_kotlin.data.toFollowedAuthor
import velvitro.reader_kotlin.data.toBookDetailFromServer
import velvitro.reader_kotlin.data.toDevice
import velvitro.reader_kotlin.data.toVisualizationResult
import velvitro.reader_kotlin.data.toRecordMediaInfo
import velvitro.reader_kotlin.data.toBookInfo
import velvitro.reader_kotlin.data.toBookshelfEntry
import velvitro.reader_kotlin.data.toRecordBookInfo
import velvitro.reader_kotlin.data.toRecordBook
import velvitro.reader_kotlin.data.toChapterDomain
import velvitro.reader_kotlin.data.toChapterList
import velvitro.reader_kotlin.data.toRegistrationActiveDevice
import velvitro.reader_kotlin.data.toContributor
import velvitro.reader_kotlin.data.toRssItem
import velvitro.reader_kotlin.data.toEntityItem
import velvitro.reader_kotlin.data.toAvailability
import velvitro.reader_kotlin.data.toHistoryItem
import velvitro.reader_kotlin.data.toHold
import velvitro.reader_kotlin.data.toLastUsed
import velvitro.reader_kotlin.data.toUserListItem
import velvitro.reader_kotlin.data.toNotification
import velvitro.reader_kotlin.data.toPatronInfo
import velvitro.reader_kotlin.data.toSearchResult
import velvitro.reader_kotlin.data.toQuaneRelInfo
import velvitro.reader_kotlin.data.toBookDetailsRequest
import velvitro.reader_kotlin.data.toAnnotationResponse
import velvitro.reader_kotlin.data.toUserListPage
import velvitro.reader_kotlin.data.toUserList
import velvitro.reader_kotlin.ui.commons.models.SendInvitationException

/**
 * Implements LibraryApi on top of the Retrofit services from the factory. Many calls take the
 * patron id and OAuth token from AppPreferences at call time rather than from their arguments.
 */
class RetrofitDataSource(private val retrofitDb: RetrofitServiceFactory,
                         private val handlePreferences: AppPreferences) : LibraryApi{
	
	/**
	 * An empty token is treated like a null one, so both pick the overload without a token. The
	 * response uses the same mapper as getBookshelves to produce a LoanRecord.
	 */
	override suspend fun renewLoan(token: String?, recordId: String, renewTimes: Int): LoanRecord {
		val request = if (token.isNullOrEmpty()) {
			retrofitDb.getRetrofitService().postCheckOutRenew(recordId, renewTimes)
		}else{
			retrofitDb.getRetrofitService().postCheckOutRenew(token, recordId, renewTimes)
		}
		return request.toBookDetailFromServer()
	}
	
	override suspend fun getRecordByCode(recordId: String, language: String): Hold {
		// Only the stored token object is checked for null, not for emptiness, and its accessToken
		// field is what gets sent.
		val oauthToken = handlePreferences.refreshToken
		// The query map carries the patron id from preferences and the language under "from",
		// while recordId is passed as its own argument.
		val requestHashMap = HashMap<String, String>()
		requestHashMap["patronId"] = handlePreferences.userId
		requestHashMap["from"] = language
		
		val requestHold = if (oauthToken != null) {
			retrofitDb.getHoldService().requestHold(oauthToken.accessToken, recordId, requestHashMap)
		}else{
			retrofitDb.getHoldService().requestHold(recordId, requestHashMap)
		}
		return requestHold.toHold()
	}
	
	override suspend fun cancelHold(holdId: String): Hold {
		// Sends only the hold id, with no patron id or token.
		return retrofitDb.getHoldService().cancelHold(holdId).toHold()
	}
	
	override suspend fun getRecordsPage(page: Int, pageSize: Int): List<Hold> {
		// Uses the stored patron id rather than a parameter, and maps each returned hold in order.
		return retrofitDb.getHoldService().getHolds(handlePreferences.userId, page, pageSize).map { it!!.toHold() }
	}
	
	override suspend fun getFavorites(patronId: String, page: Int, pageSize: Int): FavoritesPage {
		// The patron id comes from the argument here, unlike the hold and history calls, which
		// read preferences.
		return retrofitDb.getRetrofitService().getFavorites(patronId, page, pageSize).toChapterList()
	}
	
	override suspend fun removeFavorite(patronId: String, recordId: String): List<FavoriteRecord> {
		// Returns whatever favorites list the server sends back, mapped one element at a time.
		return retrofitDb.getRetrofitService().deleteFavoriteRecord(patronId, recordId).map { it.toChapterDomain() }
	}
	
	override suspend fun deleteAllFavorites(patronId: String): List<FavoriteRecord> {
		return retrofitDb.getRetrofitService().deleteAllFavorites(patronId).map { it.toChapterDomain() }
	}

	override suspend fun getCheckouts(page: Int, pageSize: Int): List<HistoryItem> {
		// Checkout history is paged by page number and page size, with the patron id read from
		// preferences.
		return retrofitDb.getHistoryService().getHistoryList(handlePreferences.userId, page, pageSize).map { it.toHistoryItem() }
	}

	override suspend fun getVisualizations(page: Int, pageSize: Int): List<VisualizationResult> {
		// The response wraps its results in items, and only that list is mapped, so any paging
		// data in the response is dropped.
		return retrofitDb.getRetrofitService().getVisualizations(handlePreferences.userId, page, pageSize).items.map { it.toVisualizationResult() }
	}

	override suspend fun deleteAnnotation(annotation: BookshelfEntry) {
		// Only the entry's annotationId is sent, and no patron id is attached.
		retrofitDb.getPartnerLibraryService().deleteAnnotation(annotation.annotationId)
	}

	override suspend fun getChallengesByUser(userId: String): List<Challenge> {
		return retrofitDb.getChallengesService().getActiveChallenges(userId).map {
			it.toChallengeDomain()
		}
	}

	/**
	 * Never returns false: a successful response gives true, and any other response throws.
	 */
	override suspend fun deleteChallenge(userId: String, id: Int): Boolean {
		return retrofitDb.getChallengesService().deleteChallenge(userId, id).run {
			if (isSuccessful){
				true
			}else{
				// A missing error body becomes an empty string, and the same text fills both
				// message fields of the exception, next to the request URL.
				val errorText = errorBody()?.string() ?: ""
				throw ResponseException(raw().request.url.toString(),errorText,errorText)
			}
		}
	}

	override suspend fun createChallenge(
		userId: String,
		name: String,
		type: ChallengeType,
		value: Long,
		days: Int,
		typeDays: ChallengeTimeUnit
	): Challenge {
		// Type and time unit are sent as their enum constant names, and the request is built in
		// the order name, type, days, unit, value.
		return retrofitDb.getChallengesService().postAddChallenge(userId, PostChallengeBodyRequest(name, type.name,days, typeDays.name, value)).toChallengeDomain()
	}

	override suspend fun getAllLoans(): List<Challenge> {
		// Calls the active-challenges endpoint with no user id.
		return retrofitDb.getChallengesService().getActiveChallenges().map { it.toChallengeDomain() }
	}

	override suspend fun getChallengesByState(
		userId: String,
		challengesHistoryFilter: String?,
		page: Int,
		pageSize: Int
	): List<Challenge> {
		// The filter adds "personal" only when it is non-null: "own" maps to "true" and any other
		// value to "false", while null leaves the key out. Page and size go as strings, so page 2
		// with size 20 sends "2" and "20".
		return retrofitDb.getChallengesService().getHistoryChallenges(userId, HashMap<String, String>().let {
			challengesHistoryFilter?.let { add ->
				it["personal"] = if (add == "own")
									"true"
								 else
									"false"
			}
			it["page"] = "$page"
			it["pageSize"] = "$pageSize"
			it
		}).items?.map {
			it.toChallengeDomain()
		} ?: emptyList()
	}

	override suspend fun getStatistics(userId: String, groupBy: String): List<StatisticsItem> {
		// groupBy is passed to the server unchanged, and toStatsList turns the whole score
		// response into a list.
		return retrofitDb.getRetrofitService().getScoreDetail(userId,groupBy).toStatsList()
	}

	override suspend fun getChallenges(page: Int, pageSize: Int): List<Notification> {
		// Reads paged notifications from the notification service, using the patron id from
		// preferences.
		return retrofitDb.getNotificationsService().getNotificationList(handlePreferences.userId, page, pageSize).map { it.toNotification() }
	}

	override suspend fun getAllChallenges(): List<Notification> {
		// Asks for the unread list only, with no paging.
		return retrofitDb.getNotificationsService().getNotificationUnreadList(handlePreferences.userId).map {
			it.toNotification()
		}
	}

	/**
	 * Gson turns the list of ids into a JSON tree, and the cast to JsonArray relies on a List
	 * serializing as an array. The service's boolean is returned as it is.
	 */
	override suspend fun markNotificationsRead(notificationIds: List<String>): Boolean {
		return retrofitDb.getNotificationsService()
			.postNotificationRead(handlePreferences.userId, Gson().toJsonTree(notificationIds) as JsonArray)
	}

	override suspend fun deleteNotifications(notificationIds: List<String>): Boolean {
		// Builds its body the same way as markNotificationsRead but calls the delete endpoint.
		return retrofitDb.getNotificationsService()
			.deleteNotifications(handlePreferences.userId, Gson().toJsonTree(notificationIds) as JsonArray)
	}

	override suspend fun getBookshelves(patronId: String): List<LoanRecord> {
		// Each loan record is mapped with the same mapper that renewLoan uses.
		return retrofitDb.getRetrofitService().getLoansRecord(patronId).map { it.toBookDetailFromServer() }
	}

	override suspend fun hideVisualization(visualizationId: String, type: String): VisualizationResult {
		// The hide request sends the stored patron id, the visualization id and its type, then
		// returns the updated item.
		return retrofitDb.getRetrofitService().putVisualization(handlePreferences.userId, visualizationId, type).toVisualizationResult()
	}

	override suspend fun hideCheckout(checkoutId: String): HistoryItem {
		// Hides a history entry for the stored patron, and the server's updated entry is returned.
		return retrofitDb.getHistoryService().putHideHistory(handlePreferences.userId, checkoutId).toHistoryItem()
	}

	override suspend fun getUserLists(patronId: String, start: Int, current: Int): List<UserList> {
		// start and current are forwarded unchanged as the paging arguments.
		return retrofitDb.getUserListService().getUserLists(patronId,start, current).map { it.toUserList() }
	}

	override suspend fun createUserList(
		patronId: String,
		name: String,
		description: String,
		isPrivate: Boolean
	): UserList {
		// The map holds mixed value types, so it is typed String to Any. A new list always starts
		// with cover index 0.
		return retrofitDb.getUserListService().postUserList(patronId, HashMap<String, Any>().apply {
			this["listName"] = name
			this["listDescription"] = description
			this["privateList"] = isPrivate
			this["selectedCoverIdx"] = 0
		}).toUserList()
	}

	override suspend fun getList(listId: Int): UserList {
		// Looks the list up by id alone, with no patron id.
		return retrofitDb.getUserListService().getList(listId).toUserList()
	}

	override suspend fun updateUserList(
		patronId: String,
		id: Int,
		title: String,
		description: String,
		coverIdx: Int,
		isPrivate: Boolean
	): UserList {
		// Sends the same four keys as createUserList, but the cover index comes from the caller.
		return retrofitDb.getUserListService().putUserList(patronId, id, HashMap<String, Any>().apply {
			this["listName"] = title
			this["listDescription"] = description
			this["privateList"] = isPrivate
			this["selectedCoverIdx"] = coverIdx
		}).toUserList()
	}

	override suspend fun deleteUserList(patronId: String, id: Int): UserList {
		// The server's version of the deleted list is mapped and returned.
		return retrofitDb.getUserListService().deleteUserList(patronId, id).toUserList()
	}

	override suspend fun getRanking(patronId: String): HashMap<String, DomainGroup?> {
		return retrofitDb.getRetrofitService().getRanking(patronId).run {
			// The map always has these four keys, and a key's value is null when the response
			// lacks that section. All four groups are mapped with the same labels from the
			// response.
			hashMapOf("platformAllTime" to platformAllTime?.toDomainGroup(labels),
					"platformMonth" to platformMonth?.toDomainGroup(labels),
					"centerAllTime" to centerAllTime?.toDomainGroup(labels),
					"centerMonth" to centerMonth?.toDomainGroup(labels))
		}
	}

	override suspend fun getDownloadUrl(recordId: String): RecordBook {
		// Fetches the record book for the id and maps it into a RecordBook.
		return retrofitDb.getRetrofitService().getRecordBook(recordId).toRecordBook()
	}

	override suspend fun getRecordInfo(recordId: String): RecordBookInfo {
		// recordId is also handed to the mapper along with the response.
		return retrofitDb.getRetrofitService().getRecordInfo(recordId).toRecordBookInfo(recordId)
	}

	override suspend fun deleteRecordFromList(patronId: String, listId: Int, recordId: Int): UserListItem {
		// Returns the removed list item as the server reports it.
		return retrofitDb.getUserListService().deleteRecordFromList(patronId, listId, recordId).toUserListItem()
	}

	override suspend fun addRecordToList(
		patronId: String,
		listId: Int,
		recordId: String
	): UserListItem {
		// The record id travels in a one-key body under "resourceId", while the list id is a
		// separate argument.
		return retrofitDb.getUserListService().postRecordToList(patronId, listId, HashMap<String, String>().apply {
			this["resourceId"] = recordId
		}).toUserListItem()
	}

	override suspend fun getUserPicture(userId: String): DomainContributor {
		// userId is passed to the mapper as well as to the request.
		return retrofitDb.getRetrofitService().getUserPicture(userId).toContributor(userId)
	}

	/**
	 * Items with a null or empty rhId are dropped before mapping, so fewer than total items may
	 * come back: 10 items with 2 lacking rhId give 8. The id is handed to each mapped item.
	 */
	override suspend fun getRecommendations(id: String, current: Int, total: Int): List<RssItem>
		= retrofitDb.getRetrofitService().getRssItems(id,current,total).items.filter { item -> !item.rhId.isNullOrEmpty() }.map { it.toRssItem(id) }

	override suspend fun updateLoanState(patronId: String, id: String, issueDate: String?, lang: String): BookInfo {
		val token = handlePreferences.refreshToken
		val body = HashMap<String, String?>()
		// issueDate is added only when non-empty. The body's patronId comes from AppPreferences,
		// while the patronId argument is passed separately to the service.
		if (!issueDate.isNullOrEmpty())
			body["issueDate"] = issueDate
		body["patronId"] = handlePreferences.userId
		body["from"] = lang
		// A stored token picks the overload that sends its access token, and without one the same
		// body goes out without it.
		return if (token != null){
			retrofitDb.getRetrofitService().postCheckoutLoanRss(token.accessToken, patronId, id, body)
		}else{
			retrofitDb.getRetrofitService().postCheckoutLoanRss(patronId, id, body)
		}.toBookInfo()
	}

	override suspend fun isFavorite(externalRecord: BookDetails): Boolean {
		// Maps the book details into a request body and returns the server's boolean as it is.
		return retrofitDb.getRetrofitService().postExternalLink(externalRecord.toBookDetailsRequest())
	}


	override suspend fun saveAnnotation(serverBookshelfEntry: BookshelfEntry, idDoc: String, userAnnotationsUrl: String) {
		// The entry is turned into an annotation body together with the document id and the
		// annotations URL.
		retrofitDb.getPartnerLibraryService().postAnnotation(serverBookshelfEntry.toAnnotationResponse(idDoc, userAnnotationsUrl))
	}

	override suspend fun getAnnotationsFromBookId(patronId: String, checkoutId: String, annotationUri: String): List<BookshelfEntry> {
		// The patron id, checkout id and annotation URI are forwarded, and each returned
		// annotation becomes a BookshelfEntry.
		return retrofitDb.getPartnerLibraryService().getAnnotationsFromBookId(patronId, checkoutId, annotationUri).map {
			it.toBookshelfEntry()
		}
	}

	override suspend fun getLastUsedItems(patronId: String, checkoutId: String, recordIds: List<String>): List<LastUsed> {
		// Null entries in the response are removed before mapping, so the result can be shorter
		// than recordIds.
		return retrofitDb.getPartnerLibraryService().getLastUses(patronId, checkoutId, recordIds).filterNotNull().map {
			it.toLastUsed()
		}
	}

	override suspend fun saveLastUsed(libraryId: String, userId: String, lastUsed: LastUsed) {
		// The domain LastUsed is converted with toLastReading before it is posted.
		retrofitDb.getPartnerLibraryService().postLastUse(libraryId, userId, lastUsed.toLastReading())
	}

	override suspend fun getLastListening(patronId: String, recordId: String): LastUsed {
		// The service takes recordId first and patronId second, the reverse of this method's
		// parameters.
		return retrofitDb.getNubePlayerService().getLastListening(recordId, patronId).toLastUsed()
	}

	override suspend fun loginOtk(format: String, uri: String): LoginOtk {
		val request = JsonObject()
		// The match is exact and case-sensitive. For "OAUTH2" the stored refresh token goes under
		// "refresh", and when no token is stored the property is added with a null value.
		if (format == "OAUTH2") {
			val otk = handlePreferences.refreshToken
			request.addProperty("refresh", otk?.refreshToken)
		}else {
			// For any other format, each key and value returned by AppUtils.splitQuery for the
			// parsed URI becomes a string property of the request.
			val uriParams: MutableMap<String, String> = AppUtils.splitQuery(Uri.parse(uri))
			for (key in uriParams.keys) {
				request.addProperty(key, uriParams[key])
			}
		}
		// The second argument is always "app".
		val result = retrofitDb.getRetrofitService().postExternalLogin(format, "app", request)
		return result.toLoginOtk()
	}


	override suspend fun sendPasswordReset(mail: String) {
		// Only a failed response throws, and on success the response body is ignored.
		val response = retrofitDb.getRetrofitService().sendRecoverPass(mail)
		if (!response.isSuccessful) {
			// The error body can only be read once
			val errorBody = response.errorBody()?.string()
			throw ResponseException(response.raw().request.url.toString(), errorBody, errorBody)
		}
	}

	override suspend fun postFollowUserList(patronId: String, id: Int): UserList {
		// The follow response wraps the list in userList, and only that part is mapped.
		return retrofitDb.getFollowService().postFollowUserList(patronId, id).userList.toUserList()
	}

	override suspend fun notifyValidateCode(code: String) {
		// The service's result is not used.
		retrofitDb.getRetrofitService().notifyValidateCode(code)
	}

	override suspend fun unfollowUserList(patronId: String, listId: Int): UserList {
		// Returns the list as the unfollow response reports it, taken from its userList field.
		return retrofitDb.getFollowService().postUnFollowUserList(patronId, listId).userList.toUserList()
	}

	override suspend fun getUserListPage(page: Int, limit: Int, rxLanguage: List<String>): UserListPage {
		// The language list is serialized to a JSON array in the same way as the notification ids.
		return retrofitDb.getUserListService().getPublicList(page, limit, Gson().toJsonTree(rxLanguage) as JsonArray).toUserListPage()
	}

	override suspend fun getUserLocale(clubId: String): String {
		// Returns the raw response body as text, or an empty string when there is no body, as with
		// a non-success Retrofit response.
		return retrofitDb.getRetrofitService().getURLBookClub(clubId).body()?.string() ?: ""
	}

	override suspend fun getUserListsPage(patronId: String, start: Int, current: Int): List<UserList> {
		// Each followed item wraps its list in userList, and that inner list is what gets mapped.
		return retrofitDb.getFollowService().getFollowedUserList(patronId, start, current).items.map {
			it.userList.toUserList()
		}
	}

	override suspend fun getFollowedAuthors(patronId: String): List<FollowedAuthor> {
		// Returns the patron's followed authors, each mapped to a FollowedAuthor.
		return retrofitDb.getFollowService().getFollowedAuthors(patronId).map {
			it.toFollowedAuthor()
		}
	}

	override suspend fun followAuthor(patronId: String, name: String): List<FollowedAuthor> {
		// The single name is wrapped in a one-element list, and the server's author list is
		// returned.
		return retrofitDb.getFollowService().postFollowAuthor(patronId, listOf(name)).map {
			it.toFollowedAuthor()
		}
	}

	override suspend fun unfollowAuthors(patronId: String, authors: List<String>): List<FollowedAuthor> {
		// Several authors can be unfollowed in one request, and the list that comes back is
		// mapped.
		return retrofitDb.getFollowService().postUnFollowAuthor(patronId, authors).map {
			it.toFollowedAuthor()
		}
	}

	override suspend fun unfollowAllAuthors(patronId: String): List<FollowedAuthor> {
		// Only the patron id is sent, and the author list that comes back is mapped.
		return retrofitDb.getFollowService().postUnFollowAllAuthors(patronId).map {
			it.toFollowedAuthor()
		}
	}

	override suspend fun deleteAccount(patronId: String): LoginOtk {
		// The body carries only userAreaAccess set to false, and the response is mapped as a
		// LoginOtk.
		return retrofitDb.getRetrofitService().putDeleteAccount(patronId, JsonObject().apply {
			this.addProperty("userAreaAccess", false)
		}).toLoginOtk()
	}

	override suspend fun getRecordMediaInfo(recordId: String, format: String, ratingOption: String?): List<RecordMediaInfo> {
		// Null entries are dropped, and both recordId and ratingOption are passed to each mapping.
		return retrofitDb.getRetrofitService().getRecordMediaInfo(recordId, format, ratingOption).filterNotNull().map {
			it.toRecordMediaInfo(recordId, ratingOption)
		}
	}

	override suspend fun getLoanState(id: String, issueDate: String?, lang: String): BookInfo {
		val token = handlePreferences.refreshToken
		// Builds the same body as updateLoanState but calls a different endpoint that takes no
		// patronId argument.
		val body = HashMap<String, String?>()
		if (!issueDate.isNullOrEmpty())
			body["issueDate"] = issueDate
		body["patronId"] = handlePreferences.userId
		body["from"] = lang
		return if (token != null) {
			retrofitDb.getRetrofitService().postCheckoutLoan(token.accessToken, id, body)
		}else{
			retrofitDb.getRetrofitService().postCheckoutLoan(id, body)
		}.toBookInfo()
	}

	override suspend fun getClientLibraries(libraryName: String): List<ClientLibrary> {
		// The library name is passed as a filter, and each match is mapped to a ClientLibrary.
		return retrofitDb.getVelvitroClientService().getClientLibrariesFilter(libraryName)
			.map { it.toClientLibrary() }
	}

	override suspend fun getConfiguration(libraryId: String, session: String): Configuration {
		// An empty session picks the endpoint without sessions.
		val configuration = if (session.isEmpty()) {
			retrofitDb.getRetrofitService().getConfiguration(libraryId)
		}else{
			retrofitDb.getRetrofitService().getConfigurationWithSessions(libraryId, session)
		}
		// The server configuration is cached before it is mapped
		handlePreferences.saveConfigurationResponse(configuration)
		return configuration.toConfiguration()
	}

	override suspend fun returnLoan(checkoutId: Int, patronId: String): BookInfo {
		// The checkout id and patron id come from the arguments, not from preferences.
		return retrofitDb.getRetrofitService().postReturnCheckout(checkoutId, patronId).toBookInfo()
	}

	override suspend fun getAvailability(recordId: String, date: String): Availability {
		// An empty date picks the request without an issue date, and both use the stored patron
		// id.
		return if (date.isEmpty()) {
			retrofitDb.getHistoryService().getAvailabilityRecord(recordId, handlePreferences.userId)
		}else{
			retrofitDb.getHistoryService().getAvailabilityRecordIssueDate(recordId, handlePreferences.userId, date)
		}.toAvailability()
	}

	override suspend fun getPatronsInfo(patronId: String): PatronInfo {
		// Reads patron details for the id and maps them into PatronInfo.
		return retrofitDb.getPatronsService().getPatronsInfo(patronId).toPatronInfo()
	}

	override suspend fun updatePatronInfo(newPassword: String, currentPassword: String, id: String, session: String) {
		// The password change goes to the same patron-info endpoint as the terms, recommendations
		// and locale updates, and only the body keys tell these requests apart.
		retrofitDb.getPatronsService().postPatronsInfo(id, JsonObject().apply {
			this.addProperty("currentPassword", currentPassword)
			this.addProperty("newPassword", newPassword)
			this.addProperty("session", session)
		})
	}

	override suspend fun deactivateDevice(device: Device): Device {
		// The device id is sent alongside the device converted to a registration body.
		return  retrofitDb.getDeactivateService().putRegistrationDevice(device.id, device.toRegistrationActiveDevice()).toDevice()
	}

	override suspend fun deletePurchaseSuggestion(patronId: String, id: Int): PurchaseSuggestion {
		// Returns the removed suggestion as the server reports it.
		return retrofitDb.getRetrofitService().deletePurchaseSuggestion(patronId, id).toEntityItem()
	}

	override suspend fun loginOtkWithCode(
		username: String,
		password: String,
		libraryId: String?
	): LoginOtk {
		// A null or empty libraryId picks the login without a library.
		return if(libraryId.isNullOrEmpty()){
			retrofitDb.getRetrofitService().loginOtk(username, password)
		}else{
			retrofitDb.getRetrofitService().loginOtkWithLibrary(username, password, libraryId)
		}.toLoginOtk()
	}

	override suspend fun getCarrousel(lang: String): List<CatalogItem> {
		// Fetches the carousel for the language before the caching step below.
		val catalogResponse = retrofitDb.getRetrofitService().getCarrousel(lang)
		// The raw server response is cached before it is mapped
		handlePreferences.saveString("CatalogResponse", Gson().toJson(catalogResponse))
		return catalogResponse.map { it.toCatalogDomain() }
	}

	override suspend fun getBookshelfItem(quanerelBook: String): QuaneRelInfo? {
		// Asks the service for the resources of the given book before the null check below.
		val toQuaneRelSession = retrofitDb.getQuaneRelService().getQuaneRelResources(quanerelBook)
		// A null resource response yields null instead of a mapped QuaneRelInfo.
		return if (toQuaneRelSession != null){
			toQuaneRelSession.toQuaneRelInfo()
		}else{
			null
		}
	}

	override suspend fun getUserToken(quanerelBook: String): String {
		// The session request holds a one-element array with the book and the fixed "Nubeplayer"
		// value, and only the audiobook field of the response is returned.
		val toQuaneRelSession = QuanerelSessionRequest(arrayOf(quanerelBook), "Nubeplayer")
		return retrofitDb.getQuaneRelService().getQuaneRelSession(toQuaneRelSession).audiobook
	}

	override suspend fun getInvitationsByIds(email: List<String>): List<Invitation> {
		return retrofitDb.getRetrofitService().sendInvitation(InvitationRequest(email)).run {
			// Succeeds only when the ok list exists and its size equals the number of emails. With
			// 3 emails and 2 accepted, the method throws instead, carrying the error list and the
			// 2 mapped invitations.
			if (invitationsOk != null && invitationsOk.size == email.size)
				invitationsOk.map { it.toInvitation() }
			else{
				SendInvitationException().apply {
					// A null error list is stored as an empty list.
					setInvitationsKo(invitationsError ?: emptyList())
					setInvitationsOk(invitationsOk?.map { it.toInvitation() } ?: emptyList())
				}.run {
					throw this
				}
			}
		}
	}

	override suspend fun getUserId(previousUrl: String): String {
		// The last three arguments are fixed, and the result is the "redirect" member of the
		// returned JSON read as a string.
		return retrofitDb.getRetrofitService().getHTMLFiles(previousUrl, "HTML", "no", "yes").let {
			it["redirect"].asString
		}
	}

	override suspend fun getBadges(patronId: String): List<DomainBook> {
		// Each badge in the response is mapped to a DomainBook.
		return retrofitDb.getRetrofitService().getBadges(patronId).map { it.toDomainBook() }
	}

	override suspend fun getPurchaseSuggestions(patronId: String): List<PurchaseSuggestion> {
		// Uses the same mapper as deletePurchaseSuggestion.
		return retrofitDb.getRetrofitService().getPurchaseSuggestions(patronId).map { it.toEntityItem() }
	}

	override suspend fun setAccepted(showTerms: Boolean, patronId: String) {
		// The terms flag is stored under "termsAccepted" for the given patron, not the patron id
		// in AppPreferences.
		retrofitDb.getPatronsService().postPatronsInfo(patronId, JsonObject().apply {
			this.addProperty("termsAccepted", showTerms)
		})
	}

	override suspend fun setRecommendationsEnabled(showRecommendations: Boolean) {
		// Uses the stored patron id and sends the flag as a JSON boolean.
		retrofitDb.getPatronsService().postPatronsInfo(handlePreferences.userId, JsonObject().apply {
			this.addProperty("showRecommendations", showRecommendations)
		})
	}

	override suspend fun sendValidationCode(locale: String) {
		// Posts only the locale for the stored patron.
		retrofitDb.getPatronsService().postPatronsInfo(handlePreferences.userId, JsonObject().apply {
			this.addProperty("locale", locale)
		})
	}

	override suspend fun setAutoRenew(autoAcceptHolds: Boolean) {
		// The flag is sent as the string "true" or "false", unlike the other flags, which go as
		// JSON booleans.
		retrofitDb.getPatronsService().postPatronsAutoAcceptHold(handlePreferences.userId, JsonObject().apply {
			this.addProperty("autoAcceptHolds", autoAcceptHolds.toString())
		})
	}

	override suspend fun getDevices(deviceId: String, idCredential: String): List<Device> {
		// The service takes idCredential first and deviceId second, the reverse of this method's
		// parameters.
		return retrofitDb.getDeactivateService().getRegistrationDevice(idCredential, deviceId).map { it.toDevice() }
	}

	override suspend fun getInvitations(): List<Invitation> {
		// Each invitation in the response is mapped with the same mapper as getInvitationsByIds.
		return retrofitDb.getRetrofitService().getInvitations().map { it.toInvitation() }
	}

	override suspend fun forwardInvitation(invitationId: Int): Boolean {
		return retrofitDb.getRetrofitService().forwardInvitation(invitationId).run {
			// Success is judged by the returned id alone: any positive id gives true, and zero or
			// a negative id gives false.
			this.invitationId > 0
		}
	}

	override suspend fun getSearchByFilter(page: Int, length: Int, rxFormat: String, audience: String, onlyAvailable: Boolean, extendedSearch: Boolean, query: String): SearchResult {
		// Every filter argument is forwarded unchanged, and the whole response is mapped into one
		// SearchResult.
		return retrofitDb.getRetrofitService().getSearchByFilter(page, length, rxFormat, audience, onlyAvailable, extendedSearch, query).toSearchResult()
	}
}
