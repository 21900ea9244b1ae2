/*
 * Retrofit declaration of the paged holds list. offset and limit are sent as query strings, and
 * the Single emits the whole page or one error.
 */
package velvitro.reader.holds.model.network;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Single;
import velvitro.reader.holds.model.network.response.HoldItem;

public interface HoldsService {

    @GET("/opac/api/v2/patrons/{userId}/holds")
    Single<List<HoldItem>> getHoldsList(@Path("userId") String userId,
                                        @Query("offset") String offset,
                                        @Query("limit") String limit);
}
