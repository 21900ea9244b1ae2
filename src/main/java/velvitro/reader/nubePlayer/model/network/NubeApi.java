package velvitro.reader.nubePlayer.model.network;

import app.core.bookmark.model.request.BookmarkRequest;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Media bookmarks of the player's media API, relative to NUBEPLAYER_URL.
 */
public interface NubeApi {

    @POST("api/v1/media/{mediaId}/bookmarks")
    rx.Single<ResponseBody> postBookmarkMedia(@Path("mediaId") String mediaId, @Body BookmarkRequest bookmark);

    @DELETE("api/v1/media/{mediaId}/bookmarks/{bookmarkId}")
    rx.Single<ResponseBody> deleteBookmarkMedia(@Path("mediaId") String mediaId, @Path("bookmarkId") String bookmarkId);
}
