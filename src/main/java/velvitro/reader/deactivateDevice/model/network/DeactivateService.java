/*
 * Retrofit declaration of the device activation endpoints, with paths relative to the client's
 * base URL. Each call returns an RxJava Single that emits one parsed body or an error.
 */
package velvitro.reader.deactivateDevice.model.network;

import java.util.List;

import rx.Single;

import velvitro.reader.logIn.model.network.response.DeviceActivation;
import velvitro.reader_kotlin.data.server.devices.RegistrationActiveDevice;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DeactivateService {

    /**
     * Retrofit leaves out any query parameter whose argument is null.
     */
    @GET("activations")
    Single<List<DeviceActivation>> getRegistrationDevice(@Query("clientCode") String clientCode, @Query("userId") String userId);

    @POST("activations")
    Single<DeviceActivation> postRegistrationDevice(@Body RegistrationActiveDevice activationRequest);

    /**
     * The deviceId argument is URL-encoded into the path segment.
     */
    @PUT("activations/devices/{deviceId}")
    Single<RegistrationActiveDevice> putRegistrationDevice(@Path("deviceId") String deviceId, @Body RegistrationActiveDevice activationRequest);
}
