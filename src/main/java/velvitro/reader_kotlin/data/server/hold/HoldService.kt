/*
 * Declares the Retrofit endpoints for holds: listing a patron's holds, placing a hold on a record
 * with form fields, and cancelling a hold, each decoded into HoldResponse.
 */
package velvitro.reader_kotlin.data.server.hold

import velvitro.reader_kotlin.data.server.hold.response.HoldResponse

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Class [HoldService] is an interface
 * where we get info from server dedicated to the sequence for the holds
 */
interface HoldService {

    /**
     * The caller pages through the list by passing offset and limit as query parameters.
     */
    @GET("/opac/api/v2/patrons/{userId}/holds")
    suspend fun getHolds(
        @Path("userId") userId: String,
        @Query("offset") offset:Int,
        @Query("limit") limit:Int
    ): List<HoldResponse>

    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/hold")
    suspend fun requestHold(
        @Path("recordId") recordId:String,
        @FieldMap fields: HashMap<String, String>
    ): HoldResponse

    /**
     * Posts to the same endpoint as the overload above, but also sends the given token in the
     * OAuth-Token header; the map entries are form-encoded into the body.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/hold")
    suspend fun requestHold(
        @Header("OAuth-Token") barer: String,
        @Path("recordId") recordId:String,
        @FieldMap fields: HashMap<String, String>
    ): HoldResponse

    /**
     * Posts with no body; because this is a suspend Retrofit call, a non-2xx reply throws
     * HttpException instead of returning.
     */
    @POST("/opac/api/v2/holds/{holdId}/cancel")
    suspend fun cancelHold(@Path("holdId") holdId:String): HoldResponse
}
