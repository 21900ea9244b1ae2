// Stand-in for the audiobook SDK's content API client (io.audioengine.mobile, not served by any
// registry). It asks the content host named by the string resource audioengine_url (the stand-in
// server on this machine) for a content with its chapters and for the playlist that holds the
// chapter file URLs; every request carries the engine's session key.
package io.audioengine.mobile

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import rx.Observable

interface AudioEngineService {

    @GET("v4/content/{contentId}")
    fun content(@Path("contentId") contentId: String): Observable<Response<ContentResponse>>

    @POST("v4/content/{contentId}/playlist")
    fun playlist(@Path("contentId") contentId: String, @Body request: PlaylistRequest): Observable<Response<Playlist>>
}

class ContentResponse(val content: Content)

/** licenseId of the loan; chunkSize as Download.kt asks it (20 KiB). */
class PlaylistRequest(val licenseId: String?, val chunkSize: Int)

/** Chapter file URLs (absolute) for one licence, and the token they were issued under. */
class Playlist(val chapters: List<Chapter>, val token: String?)
