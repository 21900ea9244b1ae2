/*
 * Declares the Retrofit suspend calls for device activations. A GET lists the activations for a
 * client code and user. A POST and a PUT on the same device path each send a
 * RegistrationActiveDevice and return one.
 */
package velvitro.reader_kotlin.data.server

import velvitro.reader_kotlin.data.server.devices.RegistrationActiveDevice
import velvitro.reader.logIn.model.network.response.DeviceActivation
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface DeactivateService {

    @GET("/activations")
    suspend fun getRegistrationDevice(
        @Query("clientCode") clientCode: String,
        @Query("userId") userId: String
    ): List<DeviceActivation>

    /**
     * This POST and the PUT below take the same path and body type, so the HTTP method is the only
     * difference between the two requests.
     */
    @POST("/activations/devices/{deviceId}")
    suspend fun postRegistrationDevice(
        @Path("deviceId") deviceId: String,
        @Body registrationDevice: RegistrationActiveDevice
    ): RegistrationActiveDevice

    @PUT("/activations/devices/{deviceId}")
    suspend fun putRegistrationDevice(
        @Path("deviceId") deviceId: String,
        @Body registrationDevice: RegistrationActiveDevice
    ): RegistrationActiveDevice
}
