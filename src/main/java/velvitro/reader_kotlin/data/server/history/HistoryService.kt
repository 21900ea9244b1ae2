/*
 * Retrofit interface for a patron's checkout history: it pages through past checkouts, hides one
 * entry, and asks for a record's availability to that patron.
 */
package velvitro.reader_kotlin.data.server.history

import velvitro.reader_kotlin.data.server.history.response.AvailabilityRecordResponse
import velvitro.reader_kotlin.data.server.history.response.HistoryListResponse
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface HistoryService {

    /**
     * The caller chooses offset and limit for paging, and the reply is decoded straight into a
     * list.
     */
    @GET("/opac/api/v2/patrons/{userId}/checkouts/history")
    suspend fun getHistoryList(
        @Path("userId") userId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): List<HistoryListResponse>

    /**
     * The Kotlin names differ from the path names: userId fills patronId and recordId fills
     * checkoutId.
     */
    @PUT("/opac/api/v2/patrons/{patronId}/checkouts/{checkoutId}/hide")
    suspend fun putHideHistory(
        @Path("patronId") userId: String,
        @Path("checkoutId") recordId: String
    ): HistoryListResponse

    @GET("/opac/api/v2/records/{recordId}/availability")
    suspend fun getAvailabilityRecord(
        @Path("recordId") recordId: String,
        @Query("patronId") userId: String
    ): AvailabilityRecordResponse

    /**
     * Same endpoint as getAvailabilityRecord, with an extra issueDate query parameter.
     */
    @GET("/opac/api/v2/records/{recordId}/availability")
    suspend fun getAvailabilityRecordIssueDate(
        @Path("recordId") recordId: String,
        @Query("patronId") userId: String,
        @Query("issueDate") issueDate: String
    ): AvailabilityRecordResponse


}
