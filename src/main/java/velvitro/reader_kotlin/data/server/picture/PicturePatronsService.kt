/*
 * Retrofit endpoints that upload or delete a patron's profile picture. Both calls use the userId
 * in the path and return RxJava 1 Singles.
 */
package velvitro.reader_kotlin.data.server.picture

import rx.Single
import retrofit2.http.DELETE
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import okhttp3.MultipartBody
import velvitro.reader_kotlin.data.server.patrons.response.PatronsResponse
import velvitro.reader_kotlin.data.server.picture.response.PicturePatronResponse

interface PicturePatronsService {

    /**
     * The caller builds the MultipartBody.Part, so the caller sets its form field name and media
     * type.
     */
    @Multipart
    @POST("/opac/api/v2/patrons/{userId}/picture")
    fun postPatronUserPicture(@Path("userId") userId: String,
                              @Part part: MultipartBody.Part): Single<PicturePatronResponse>

    /**
     * Deletion replies with a PatronsResponse, not a PicturePatronResponse.
     */
    @DELETE("/opac/api/v2/patrons/{userId}/picture")
    fun deletePatronUserPicture(@Path("userId") userId: String): Single<PatronsResponse>

}
