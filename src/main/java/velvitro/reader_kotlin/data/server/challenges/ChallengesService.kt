/*
 * Retrofit API for a patron's reading challenges: create one, list the active, all or past ones,
 * and delete one. Each suspend call that returns a body throws on a non-2xx reply. deleteChallenge
 * returns the raw Response instead, so its caller must check the status itself.
 */
package velvitro.reader_kotlin.data.server.challenges

import velvitro.reader_kotlin.data.server.challenges.response.ChallengeResponse
import velvitro.reader_kotlin.data.server.challenges.response.ChallengesResponse
import velvitro.reader_kotlin.data.server.challenges.request.PostChallengeBodyRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface ChallengesService {

    @POST("/opac/api/v2/patrons/{patronID}/challenges")
    suspend fun postAddChallenge(
        @Path("patronID") patronId: String,
        @Body body: PostChallengeBodyRequest
    ): ChallengeResponse

    @GET("/opac/api/v2/patrons/{patronID}/challenges/active")
    suspend fun getActiveChallenges(
        @Path("patronID") patronId: String
    ): List<ChallengeResponse>

    /**
     * Overload with no patron in the path, so it asks for active challenges without naming one.
     */
    @GET("/opac/api/v2/challenges/active")
    suspend fun getActiveChallenges(): List<ChallengeResponse>

    @GET("/opac/api/v2/patrons/{patronID}/challenges")
    suspend fun getChallenges(
        @Path("patronID") patronId: String
    ): ChallengesResponse

    /**
     * Each map entry becomes one query parameter, and an empty map adds none.
     */
    @GET("/opac/api/v2/patrons/{patronID}/challenges/history")
    suspend fun getHistoryChallenges(
        @Path("patronID") patronId: String,
        @QueryMap params: Map<String, String>
    ): ChallengesResponse

    @DELETE("/opac/api/v2/patrons/{patronID}/challenges/{challengeID}")
    suspend fun deleteChallenge(
        @Path("patronID") patronId: String,
        @Path("challengeID") challengeID: Int
    ): Response<Unit>

}
