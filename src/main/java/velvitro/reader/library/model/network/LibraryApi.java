/*
 * Retrofit turns each method into an HTTP call on the base URL of the Retrofit instance that
 * creates it. LibraryService creates this interface on the default client for records and
 * checkouts, and on a client rebased on PARTNER_LIBRARY_URL for annotations. The Rx return types
 * are cold, so no request is sent until someone subscribes.
 */
package velvitro.reader.library.model.network;

import com.google.gson.JsonObject;

import java.util.List;

import app.download.model.Book;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import velvitro.reader.library.model.network.dto.LibraryRequest;
import velvitro.reader.library.model.network.dto.LibraryResponse;

/**
 * Library REST endpoints (records, checkouts) and the annotations API used by DownloadManager.
 */
public interface LibraryApi {

    @GET("/opac/api/v2/records/{recordId}")
    rx.Single<LibraryResponse> getRecord(@Path("recordId") String recordId);

    /**
     * Emits the whole checkout list once; LibraryService filters it by book id or streams it book
     * by book.
     */
    @GET("/opac/api/v2/patrons/{userId}/checkouts")
    rx.Observable<List<Book>> getCheckouts(@Path("userId") String userId);

    /**
     * The record's items for the given patron; LibraryService keeps only the first.
     */
    @GET("/opac/api/v2/records/{recordId}/items")
    rx.Observable<LibraryItemsResponse> getItems(@Path("recordId") String recordId, @Query("patronId") String patronId);

    /**
     * With extractUrl=yes the server answers {"redirect": url} instead of the file.
     */
    @GET("/opac/api/v2/checkouts/{checkoutId}/file")
    rx.Observable<JsonObject> getFileRedirect(@Path("checkoutId") String checkoutId, @Query("extractUrl") String extractUrl);

    /**
     * The licence comes back as a raw body and is not parsed here.
     */
    @GET("/opac/api/v2/checkouts/{checkoutId}/license")
    rx.Observable<ResponseBody> getLicense(@Path("checkoutId") String checkoutId);

    @POST("/annotations/v2")
    rx.Single<ResponseBody> postAnnotation(@Body LibraryRequest annotation);

    @GET("/annotations/v2/{libraryId}/{userId}/{resourceId}")
    rx.Observable<List<LibraryRequest>> getAnnotations(@Path("libraryId") String libraryId, @Path("userId") String userId,
                                                       @Path("resourceId") String resourceId);

    @FormUrlEncoded
    @POST("/opac/api/v2/checkouts/{checkoutId}/return")
    rx.Single<ResponseBody> returnLoan(@Path("checkoutId") String checkoutId, @Field("patronId") String patronId);
}
