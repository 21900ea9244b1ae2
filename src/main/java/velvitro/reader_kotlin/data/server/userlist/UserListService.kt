/*
 * Retrofit suspend endpoints for patron reading lists: paging a patron's lists, reading one list,
 * creating, updating and deleting lists, adding and removing records, and paging public lists.
 * Each call suspends until the body is converted, and Retrofit throws HttpException from the call
 * on a non-2xx status.
 */
package velvitro.reader_kotlin.data.server.userlist

import com.google.gson.JsonArray
import velvitro.reader_kotlin.data.server.userlist.response.GetUserListResponse
import velvitro.reader_kotlin.data.server.userlist.response.UserListItemResponse
import velvitro.reader_kotlin.data.server.userlist.response.UserListResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UserListService {

    /**
     * offset and limit are sent as query parameters. The reply is a bare JSON array rather than
     * the paged wrapper that getPublicList returns.
     */
    @GET("/opac/api/v2/patrons/{userId}/lists")
    suspend fun getUserLists(
        @Path("userId") userId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): List<UserListResponse>

    @GET("/opac/api/v2/lists/{listId}")
    suspend fun getList(
        @Path("listId") listId: Int
    ): UserListResponse

    /**
     * Each map entry becomes a form field using the value's toString(), and Retrofit rejects null
     * keys or values.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/patrons/{patronId}/lists")
    suspend fun postUserList(
        @Path("patronId") patronId: String,
        @FieldMap fields: HashMap<String, Any>
    ): UserListResponse

    @PUT("/opac/api/v2/patrons/{patronId}/lists/{listId}")
    @FormUrlEncoded
    suspend fun putUserList(
        @Path("patronId") patronId: String,
        @Path("listId") userlistId: Int,
        @FieldMap fields: HashMap<String, Any>
    ): UserListResponse

    @DELETE("/opac/api/v2/patrons/{patronId}/lists/{listId}")
    suspend fun deleteUserList(
        @Path("patronId") patronId: String,
        @Path("listId") userlistId: Int
    ): UserListResponse

    /**
     * The path placeholder here is patronsId, so the Path name must match it or Retrofit fails
     * when it builds the call.
     */
    @FormUrlEncoded
    @POST("/opac/api/v2/patrons/{patronsId}/lists/{listId}")
    suspend fun postRecordToList(
        @Path("patronsId") patronId: String,
        @Path("listId") userlistId: Int,
        @FieldMap fields: HashMap<String, String>
    ): UserListItemResponse

    @DELETE("/opac/api/v2/patrons/{patronsId}/lists/{listId}/{recordId}")
    suspend fun deleteRecordFromList(
        @Path("patronsId") patronId: String,
        @Path("listId") userlistId: Int,
        @Path("recordId") recordId: Int
    ): UserListItemResponse

    /**
     * Without FormUrlEncoded, the JsonArray is serialized as the JSON request body, while paging
     * goes in the query string.
     */
    @POST("/opac/api/v2/lists")
    suspend fun getPublicList(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Body fields: JsonArray
    ): GetUserListResponse
}
