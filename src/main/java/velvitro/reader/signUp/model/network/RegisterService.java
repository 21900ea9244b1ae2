package velvitro.reader.signUp.model.network;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Single;
import velvitro.reader.signUp.model.network.request.RegisterOption;
import velvitro.reader.signUp.model.network.response.PostalCodeResponse;

public interface RegisterService {

    /**
     * Sends the sign-up form; the server answers the message to show.
     */
    @POST("/opac/api/v2/register")
    Single<String> postRegister(@Body ArrayList<RegisterOption> fields);

    /**
     * The same with the registration code the library gave the patron.
     */
    @POST("/opac/api/v2/register")
    Single<String> postRegister(@Query("code") String code, @Body ArrayList<RegisterOption> fields);

    /**
     * The configured postal-code validation URL with the code appended.
     */
    @GET
    Single<PostalCodeResponse> getValidateCodePostal(@Url String url);
}
