/*
 * Declares the Retrofit suspend calls that list, fetch unread, mark read and delete a patron's
 * notifications; the last two take the ids as a Gson JsonArray and answer with a Boolean.
 */
package velvitro.reader_kotlin.data.server.notifications

import com.google.gson.JsonArray
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import velvitro.reader_kotlin.data.server.notifications.model.NotificationResponse

interface NotificationsService {

    /**
     * Paged by offset and limit; the bare list carries no total count.
     */
    @GET("/opac/api/v2/patrons/{patronId}/notifications")
    suspend fun getNotificationList(
        @Path("patronId") patronId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): List<NotificationResponse>

    @GET("/opac/api/v2/patrons/{patronId}/notifications/unread")
    suspend fun getNotificationUnreadList(
        @Path("patronId") patronId: String
    ): List<NotificationResponse>

    /**
     * The body is the JSON array of the notification ids to mark as read.
     */
    @POST("/opac/api/v2/patrons/{patronId}/notifications/read")
    suspend fun postNotificationRead(
        @Path("patronId") patronId: String,
        @Body ids: JsonArray
    ): Boolean

    @HTTP(method = "DELETE", path = "/opac/api/v2/patrons/{patronId}/notifications", hasBody = true)
    suspend fun deleteNotifications(
        @Path("patronId") patronId: String,
        @Body ids: JsonArray
    ): Boolean
}
