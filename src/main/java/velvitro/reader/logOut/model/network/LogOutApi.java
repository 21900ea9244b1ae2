package velvitro.reader.logOut.model.network;

import retrofit2.http.POST;
import rx.Single;

/**
 * The library's logout: the patron's session and tokens end on the server.
 */
public interface LogOutApi {

    @POST("/opac/api/v2/logout")
    Single<Void> logOutOtk();
}
