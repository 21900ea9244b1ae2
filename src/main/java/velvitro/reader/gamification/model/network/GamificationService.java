/*
 * Retrofit declaration of the patron colour endpoint; the Single emits one ColorResponse or one
 * error.
 */
package velvitro.reader.gamification.model.network;

import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Single;
import velvitro.reader.gamification.model.network.response.ColorResponse;

public interface GamificationService {

    @GET("/opac/api/v2/patrons/{userId}/color")
    Single<ColorResponse> getColorByUser(@Path("userId") String userId);
}
