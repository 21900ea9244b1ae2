/*
 * Declares a Retrofit GET to api/v1/media/{mediaId}/position, passing userId as a query parameter
 * and decoding the reply into a ListeningPosition.
 */
package velvitro.reader_kotlin.data

import velvitro.reader_kotlin.data.server.g.j.ListeningPosition
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface NubePlayerService {

  @GET("api/v1/media/{mediaId}/position")
  suspend fun getLastListening(
      @Path("mediaId") mediaId: String,
      @Query("userId") userId: String
  ): ListeningPosition


}
