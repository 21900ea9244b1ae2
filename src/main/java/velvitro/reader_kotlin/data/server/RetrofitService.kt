/*
 * Declares the main Retrofit API for the library service: catalog and record lookup, loans and
 * renewals, favorites, suggestions, gamification, invitations, configuration and login. Every path
 * starts with a slash, so Retrofit resolves it against the host root of the base URL and drops any
 * path the base URL carries. Calls returning a parsed body or Unit throw on non-2xx statuses,
 * while the two returning Response leave the status check to the caller. Several calls share a
 * path and differ only by an added header, query or form field.
 */
package velvitro.reader_kotlin.data.server

import velvitro.reader.main.model.network.response.ConfigurationResponse

import com.google.gson.JsonObject
import java.util.HashMap
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import okhttp3.ResponseBody
import velvitro.reader.main.model.network.response.TokenResponse
import velvitro.reader.userData.network.request.InvitationRequest
import velvitro.reader_kotlin.data.server.catalog.response.CatalogResponse
import velvitro.reader_kotlin.data.server.model.CheckoutResult
import velvitro.reader_kotlin.data.server.model.SuggestionResponse
import velvitro.reader_kotlin.data.server.model.SearchResponse
import velvitro.reader_kotlin.data.server.model.VisualizationHistory
import velvitro.reader_kotlin.data.server.model.VisualizationResponse
import velvitro.reader_kotlin.data.server.books.BookDetailsRequest
import velvitro.reader_kotlin.data.server.g.j.LoansRecordsResponse
import velvitro.reader_kotlin.data.server.g.j.RecordBookResponse
import velvitro.reader_kotlin.data.server.g.j.RecordInfoResponse
import velvitro.reader_kotlin.data.server.g.j.RecordMediaInfoResponse
import velvitro.reader_kotlin.data.server.model.contributors.ContributorResponse
import velvitro.reader_kotlin.data.server.model.configuration.Configuration2
import velvitro.reader_kotlin.data.server.model.favorite.Favorite
import velvitro.reader_kotlin.data.server.model.favorite.FavoritesPage
import velvitro.reader_kotlin.data.server.model.quanerel.QuaneRelResourceResponse
import velvitro.reader_kotlin.data.server.model.gamification.Badge
import velvitro.reader_kotlin.data.server.model.gamification.Ranking
import velvitro.reader_kotlin.data.server.model.gamification.ScoreDetail
import velvitro.reader_kotlin.data.server.model.login.ClientLibrary2
import velvitro.reader_kotlin.data.server.model.login.LoginResult
import velvitro.reader_kotlin.data.server.rss.RecordsRssResponse
import velvitro.reader_kotlin.data.server.invitation.ForwardInvitationResponse
import velvitro.reader_kotlin.data.server.invitation.InvitationResponse
import velvitro.reader_kotlin.data.server.invitation.SendInvitationResponse

interface RetrofitService {

    /**
     * Shares its path with deleteFavoriteRecord; the missing resourceId query is the only
     * difference between the two requests.
     */
    @DELETE("/opac/api/v2/patrons/{patronId}/favorites")
    suspend fun deleteAllFavorites(
        @Path("patronId") patronId: String
    ): List<Favorite>

    @DELETE("/opac/api/v2/patrons/{patronId}/favorites")
    suspend fun deleteFavoriteRecord(
        @Path("patronId") patronId: String,
        @Query("resourceId") resourceId: String
    ): List<Favorite>

    @DELETE("/opac/api/v2/patrons/{userId}/suggestions/{id}")
    suspend fun deletePurchaseSuggestion(
        @Path("userId") userId: String,
        @Path("id") id: Int
    ): SuggestionResponse

    @GET("/opac/api/v2/invitations/forward/{invitationId}")
    suspend fun forwardInvitation(
        @Path("invitationId") invitationId: Int
    ): ForwardInvitationResponse

    @GET("/opac/api/v2/patrons/{userId}/badges")
    suspend fun getBadges(
        @Path("userId") userId: String
    ): List<Badge>

    /**
     * Returns the body as a String; how it is read depends on the converters registered on the
     * Retrofit instance.
     */
    @GET("/opac/api/v2/auth/token/{userId}")
    suspend fun getBookClubToken(
        @Path("userId") userId: String,
        @Query("key") key: String
    ): String

    /**
     * The fixed showExperiences=true stays in the URL and patronId is appended, e.g. patronId=42
     * gives /opac/api/v2/records/collections?showExperiences=true&patronId=42.
     */
    @GET("/opac/api/v2/records/collections?showExperiences=true")
    suspend fun getCarrousel(
        @Query("patronId") patronId: String
    ): List<CatalogResponse>

    @GET("/ClientId/byApp")
    suspend fun getClientLibrariesFilter(
        @Query("app") app: String
    ): List<ClientLibrary2>

    @GET("/opac/api/v2/configuration")
    suspend fun getConfiguration(
        @Query("locale") locale: String
    ): ConfigurationResponse

    /**
     * Same request as getConfiguration, with an added patronId query.
     */
    @GET("/opac/api/v2/configuration")
    suspend fun getConfigurationWithSessions(
        @Query("locale") locale: String,
        @Query("patronId") patronId: String
    ): ConfigurationResponse

    /**
     * offset and limit go straight into the query, e.g. offset=20 and limit=10 give
     * ?offset=20&limit=10; stepping from page to page is up to the caller.
     */
    @GET("/opac/api/v2/patrons/{patronId}/paginated-favorites")
    suspend fun getFavorites(
        @Path("patronId") patronId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): FavoritesPage

    @GET
    suspend fun getQuanerelResources(
        @Url url: String
    ): QuaneRelResourceResponse

    /**
     * The three queries are appended after any query string the given URL already has.
     */
    @GET
    suspend fun getHTMLFiles(
        @Url url: String,
        @Query("format") format: String,
        @Query("redirect") redirect: String,
        @Query("extractUrl") extractUrl: String
    ): JsonObject

    @GET("/opac/api/v2/invitations")
    suspend fun getInvitations(): List<InvitationResponse>

    @GET("/opac/api/v2/patrons/{userId}/checkouts")
    suspend fun getLoansRecord(
        @Path("userId") userId: String
    ): List<LoansRecordsResponse>

    @GET("/opac/api/v2/patrons/{userId}/suggestions")
    suspend fun getPurchaseSuggestions(
        @Path("userId") userId: String
    ): List<SuggestionResponse>

    @GET("/opac/api/v2/patrons/{patronId}/ranking")
    suspend fun getRanking(
        @Path("patronId") patronId: String
    ): Ranking

    @GET("/opac/api/v2/records/{recordId}")
    suspend fun getRecordBook(
        @Path("recordId") recordId: String
    ): RecordBookResponse

    @GET("/opac/api/v2/records/{recordId}/info")
    suspend fun getRecordInfo(
        @Path("recordId") recordId: String
    ): RecordInfoResponse

    /**
     * Same path as getRecordInfo, but with a format query and a list result; a null rssRhId is
     * left out of the URL entirely.
     */
    @GET("/opac/api/v2/records/{recordId}/info")
    suspend fun getRecordMediaInfo(
            @Path("recordId") recordId: String,
            @Query("format") format: String,
            @Query("rssRhId") rssRhId: String?
    ): List<RecordMediaInfoResponse>

    @GET("/opac/api/v2/records/{recordId}/items")
    suspend fun getRssItems(
        @Path("recordId") recordId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): RecordsRssResponse

    @GET("/opac/api/v2/patrons/{userId}/scoreDetail")
    suspend fun getScoreDetail(
        @Path("userId") userId: String,
        @Query("month") month: String
    ): ScoreDetail

    @GET("/opac/api/v2/records?showExperiences=true")
    suspend fun getSearchByFilter(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("order") order: String,
        @Query("facets") facets: String,
        @Query("lists") lists: Boolean,
        @Query("faceted") faceted: Boolean,
        @Query("patronId") patronId: String
    ): SearchResponse

    /**
     * Returns the raw Response, so a non-2xx status does not throw; the caller must check
     * isSuccessful and read or close the body.
     */
    @GET("/opac/api/v2/login/bookclub")
    suspend fun getURLBookClub(
        @Query("patronId") patronId: String
    ): Response<ResponseBody>

    @GET("/opac/api/v2/picture")
    suspend fun getUserPicture(
        @Query("userId") userId: String
    ): ContributorResponse

    @GET("/opac/api/v2/patrons/{userId}/visualizations/history")
    suspend fun getVisualizations(
        @Path("userId") userId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): VisualizationHistory

    /**
     * Form-encoded, so userId and password travel in the request body rather than the URL.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/login")
    suspend fun loginOtk(
        @Field("userId") userId: String,
        @Field("password") password: String
    ): LoginResult

    /**
     * A null library field is left out of the form, which makes the request identical to loginOtk.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/login")
    suspend fun loginOtkWithLibrary(
        @Field("userId") userId: String,
        @Field("password") password: String,
        @Field("library") library: String?
    ): LoginResult

    /**
     * Has no return value; a 2xx status means success and any other status throws.
     */
    @GET("/opac/api/v2/code/validate")
    suspend fun notifyValidateCode(
        @Query("code") code: String
    )

    @FormUrlEncoded
    @POST("/opac/api/v2/checkouts/{checkoutId}/renew")
    suspend fun postCheckOutRenew(
        @Field("patronId") patronId: String,
        @Path("checkoutId") checkoutId: Int
    ): LoansRecordsResponse

    /**
     * Overload of the renew call that adds the OAuth-Token header; the path, form field and result
     * type match the other overload.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/checkouts/{checkoutId}/renew")
    suspend fun postCheckOutRenew(
        @Header("OAuth-Token") otk: String,
        @Field("patronId") patronId: String,
        @Path("checkoutId") checkoutId: Int
    ): LoansRecordsResponse

    /**
     * A null oauthToken drops the header. Retrofit rejects a null value inside a field map, so
     * every map entry must be non-null when this is called.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/checkout")
    suspend fun postCheckoutLoan(
        @Header("oauthToken") oauthToken: String?,
        @Path("recordId") recordId: String,
        @FieldMap fields: HashMap<String, String?>
    ): CheckoutResult

    /**
     * Same request as the overload above, sent without the token header.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/checkout")
    suspend fun postCheckoutLoan(
        @Path("recordId") recordId: String,
        @FieldMap fields: HashMap<String, String?>
    ): CheckoutResult

    /**
     * Targets one item, rhid, of a record; the header and field-map rules match postCheckoutLoan.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/items/{rhid}/checkout")
    suspend fun postCheckoutLoanRss(
        @Header("oauthToken") oauthToken: String?,
        @Path("recordId")recordId: String,
        @Path("rhid")rhid: String,
        @FieldMap fields: HashMap<String, String?>
    ): CheckoutResult

    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/items/{rhid}/checkout")
    suspend fun postCheckoutLoanRss(
        @Path("recordId")recordId: String,
        @Path("rhid")rhid: String,
        @FieldMap fields: HashMap<String, String?>
    ): CheckoutResult

    @POST("/opac/api/v2/records/statistics/generic")
    suspend fun postExternalLink(
        @Body statistics: BookDetailsRequest
    ): Boolean

    /**
     * type and client go in the query string, while body is serialized by the registered
     * converter.
     */
    @POST("/opac/api/v2/login/external")
    suspend fun postExternalLogin(
        @Query("type") type: String,
        @Query("client") client: String,
        @Body body: JsonObject
    ): LoginResult

    /**
     * checkoutId fills the path and patronId travels in the form body.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/checkouts/{checkoutId}/return")
    suspend fun postReturnCheckout(
        @Path("checkoutId") checkoutId: Int,
        @Field("patronId") patronId: String
    ): CheckoutResult

    /**
     * Sends a caller-built JsonObject in a PUT to the patron resource and parses a LoginResult
     * from the reply.
     */
    @PUT("/opac/api/v2/patrons/{patronId}")
    suspend fun putDeleteAccount(
        @Path("patronId") patronId: String,
        @Body body: JsonObject
    ): LoginResult

    /**
     * Path values are URL-encoded, so an id containing a slash becomes %2F instead of starting a
     * new segment.
     */
    @PUT("/opac/api/v2/patrons/{patronId}/visualizations/{visualizationHistoryId}/hide")
    suspend fun putVisualization(
            @Path("patronId") patronId: String,
            @Path("visualizationHistoryId") visualizationHistoryId: String,
            @Query("type") type: String
    ): VisualizationResponse

    /**
     * The Authorization value is sent exactly as given, so any scheme prefix must already be part
     * of token; grantType goes into the form as grant_type.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/token")
    suspend fun refreshToken(
        @Header("Authorization") token: String,
        @Field("grant_type") grantType: String
    ): TokenResponse

    @POST("/opac/api/v2/invitations")
    suspend fun sendInvitation(
        @Body invitation: InvitationRequest
    ): SendInvitationResponse

    /**
     * Returns Response<Unit>, so the body is discarded and the caller reads success from the
     * status code instead of catching an exception.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/login/forgot")
    suspend fun sendRecoverPass(
        @Field("identifier") identifier: String
    ): Response<Unit>
}
