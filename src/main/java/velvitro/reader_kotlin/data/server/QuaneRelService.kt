/*
 * Declares two Retrofit suspend calls. Resources are fetched from a full URL supplied by the
 * caller, which replaces the base URL. A session is created by posting a QuanerelSessionRequest to
 * /v4/sessions.
 */
package velvitro.reader_kotlin.data.server

import velvitro.reader_kotlin.data.server.quanerel.QuanerelSessionRequest
import velvitro.reader_kotlin.data.server.model.quanerel.QuaneRelResourceResponse
import velvitro.reader_kotlin.data.server.model.quanerel.QuanerelSession
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface QuaneRelService {

    @GET
    suspend fun getQuaneRelResources(@Url url: String): QuaneRelResourceResponse

    @POST("/v4/sessions")
    suspend fun getQuaneRelSession(
        @Body request: QuanerelSessionRequest
    ): QuanerelSession
}
