package velvitro.reader.logOut.model.network;

import retrofit2.http.POST;
import rx.Single;

public interface LogOutApi {

    /**
     * Ends the session on the server; AuthInterceptor then drops the token and the cookies.
     */
    @POST("/opac/api/v2/logout")
    Single<Void> logOutOtk();
}
