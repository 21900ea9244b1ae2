/*
 * Declares the Retrofit calls for following authors and other patrons' lists, all keyed by the
 * patron id in the path. Author calls answer with a list of AuthorResponse; list calls answer with
 * FollowUserListResponse, or a FollowedUserListsResponse page for the paged query.
 */
package velvitro.reader_kotlin.data.server.follow

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import velvitro.reader_kotlin.data.server.follow.response.FollowUserListResponse
import velvitro.reader_kotlin.data.server.follow.response.FollowedUserListsResponse
import velvitro.reader_kotlin.data.server.model.authors.AuthorResponse

interface FollowService {

    /**
     * Fetches the followed authors in one call; no offset or limit is sent.
     */
    @GET("/opac/api/v2/patrons/{patronId}/authors")
    suspend fun getFollowedAuthors(
        @Path("patronId") patronId: String
    ): List<AuthorResponse>

    /**
     * The body is the JSON array of the author ids; the authors still followed come back.
     */
    @POST("/opac/api/v2/patrons/{patronId}/authors/unfollow")
    suspend fun postUnFollowAuthor(
        @Path("patronId") patronId: String,
        @Body authors: List<String>
    ): List<AuthorResponse>

    /**
     * The body is the JSON array of the author names; all the authors followed come back.
     */
    @POST("/opac/api/v2/patrons/{patronId}/authors/follow")
    suspend fun postFollowAuthor(
        @Path("patronId") patronId: String,
        @Body names: List<String>
    ): List<AuthorResponse>

    /**
     * Sends no body; the path alone asks to unfollow every author.
     */
    @POST("/opac/api/v2/patrons/{patronId}/authors/unfollow/all")
    suspend fun postUnFollowAllAuthors(
        @Path("patronId") patronId: String
    ): List<AuthorResponse>

    /**
     * Paged by offset and limit; offset 20 with limit 10 asks for items 21 to 30.
     */
    @GET("/opac/api/v2/patrons/{patronId}/lists/followed")
    suspend fun getFollowedUserList(
        @Path("patronId") patronId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): FollowedUserListsResponse

    /**
     * The list id is an Int path segment, unlike the String author ids.
     */
    @POST("/opac/api/v2/patrons/{patronId}/lists/{listId}/follow")
    suspend fun postFollowUserList(
        @Path("patronId") patronId: String,
        @Path("listId") listId: Int
    ): FollowUserListResponse

    @POST("/opac/api/v2/patrons/{patronId}/lists/{listId}/unfollow")
    suspend fun postUnFollowUserList(
        @Path("patronId") patronId: String,
        @Path("listId") listId: Int
    ): FollowUserListResponse
}
