package velvitro.reader_kotlin.data.server.patrons

import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import rx.Single
import velvitro.reader_kotlin.data.server.patrons.model.PatronResponse
import velvitro.reader_kotlin.data.server.patrons.response.PatronsResponse
import velvitro.reader_kotlin.data.server.picture.response.PatronTutorResponse

/**
 * The patron's profile and settings. The suspend calls serve RetrofitDataSource; the Single ones
 * serve the legacy Java screens through SettingsApiClient (RxJava 1 call adapter).
 */
interface PatronsService {

    @GET("/opac/api/v2/patrons/{patronId}")
    suspend fun getPatronsInfo(
        @Path("patronId") patronId: String
    ): PatronResponse

    /**
     * Updates the fields present in the body (password, terms, recommendations, locale...).
     */
    @POST("/opac/api/v2/patrons/{patronId}")
    suspend fun postPatronsInfo(
        @Path("patronId") patronId: String,
        @Body body: JsonObject
    ): PatronsResponse

    @POST("/opac/api/v2/patrons/{patronId}/autoAcceptHolds")
    suspend fun postPatronsAutoAcceptHold(
        @Path("patronId") patronId: String,
        @Body body: JsonObject
    ): PatronsResponse

    @POST("/opac/api/v2/patrons/{patronId}")
    fun postPatronsInfo(
        @Path("patronId") patronId: String,
        @Body patron: PatronsResponse
    ): Single<PatronsResponse>

    @POST("/opac/api/v2/patrons/{patronId}")
    fun postPatronsInfoJsonObject(
        @Path("patronId") patronId: String,
        @Body body: JsonObject
    ): Single<PatronsResponse>

    /**
     * The body is the JSON array of the tutors' e-mail addresses; the stored tutors come back.
     */
    @POST("/opac/api/v2/patrons/{patronId}/tutors")
    fun postPatronsTutors(
        @Path("patronId") patronId: String,
        @Body tutors: List<String>
    ): Single<List<PatronTutorResponse>>
}
