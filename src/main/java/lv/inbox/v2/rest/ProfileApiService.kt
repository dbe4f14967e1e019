/*
 * Retrofit declarations for the account profile. They read and update the current profile, look
 * one up by device id, delete the account, and unregister a device token.
 */
package lv.inbox.v2.rest

import lv.inbox.mailapp.dal.profile.AccountProfile
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ProfileApiService {
    @GET("/contacts/profiles")
    suspend fun read(): AccountProfile.ProfileData

    @POST("/contacts/profiles")
    suspend fun update(@Body data: AccountProfile.ProfileData): Response<Unit>

    @GET("/contacts/profiles/device/{deviceId}")
    suspend fun byDeviceId(@Path("deviceId") deviceId: String): AccountProfile.ProfileData

    @DELETE("/api/pub/user/unsubscribe")
    suspend fun accountDelete(): Response<Unit>

    /**
     * With encoded = true, deviceId is inserted into the path as given, so the caller must already
     * have escaped any reserved characters.
     */
    @DELETE("/tokens/deviceid/{deviceId}")
    suspend fun unregisterByDeviceId(@Path("deviceId", encoded = true) deviceId: String)
}
