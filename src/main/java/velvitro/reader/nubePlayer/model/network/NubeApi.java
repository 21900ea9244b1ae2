/*
 * Declares the Retrofit calls for media bookmarks and saved listening positions. Each returns an
 * rx Single, so nothing is sent until the Single is subscribed. Every path puts the media id in
 * its URL. Reads name the user as a query parameter, while writes carry their data in the request
 * body.
 */
package velvitro.reader.nubePlayer.model.network;

import app.core.bookmark.model.request.BookmarkRequest;

import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import velvitro.reader.nubePlayer.model.network.response.NubeBookmark;

/**
 * Media bookmarks and listening positions of the player's media API, relative to NUBEPLAYER_URL.
 */
public interface NubeApi {

    @POST("api/v1/media/{mediaId}/bookmarks")
    rx.Single<NubeBookmark> postBookmarkMedia(@Path("mediaId") String mediaId, @Body BookmarkRequest bookmark);

    @DELETE("api/v1/media/{mediaId}/bookmarks/{bookmarkId}")
    rx.Single<NubeBookmark> deleteBookmarkMedia(@Path("mediaId") String mediaId, @Path("bookmarkId") String bookmarkId);

    /**
     * Lists one user's bookmarks for a media item, with the user id sent as a query parameter
     * rather than in the path.
     */
    @GET("api/v1/media/{mediaId}/bookmarks")
    rx.Single<List<NubeBookmark>> getBookmarksMedia(@Path("mediaId") String mediaId, @Query("userId") String userId);

    @GET("api/v1/media/{mediaId}/position")
    rx.Single<JsonObject> getPosition(@Path("mediaId") String mediaId, @Query("userId") String userId);

    @POST("api/v1/media/{mediaId}/position")
    rx.Single<ResponseBody> postPosition(@Path("mediaId") String mediaId, @Body JsonObject position);
}
