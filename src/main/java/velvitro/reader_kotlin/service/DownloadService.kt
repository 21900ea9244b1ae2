/*
 * Retrofit endpoints for fetching loan files. download sends a GET to any absolute URL with Range
 * and Cookie headers. downloadFreeResource POSTs form fields to a record's download path with an
 * Authorization header.
 */
package velvitro.reader_kotlin.service

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {

    @Streaming
    @GET
    fun download(@Header("Range") range: String, @Header("Cookie") cookies: String, @Url url: String): Call<ResponseBody>

    @Streaming
    @FormUrlEncoded
    @POST("/opac/api/v2/records/{recordId}/download")
    fun downloadFreeResource(
        @Header("Authorization") authorization: String,
        @Path("recordId") recordId: String,
        @FieldMap params: HashMap<String, String>
    ): Call<ResponseBody>
}
