/*
 * Retrofit declaration of a push-token backend: it registers a device token for a list of users,
 * reads and edits a per-device folder blacklist, and unregisters a device. Each call suspends, and
 * most return Response<Unit>, so callers must check the HTTP status themselves.
 */
package lv.inbox.v2.rest

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface NotificationService {

  @POST("/tokens")
  suspend fun register(@Body registration: Registration): Response<Unit>

  /**
   * This call returns the parsed body rather than a Response, so Retrofit throws an HttpException
   * on a non-2xx status.
   */
  @GET("/tokens/blacklist/devices/{deviceId}")
  suspend fun notificationBlacklist(@Path("deviceId") deviceId: String): BlackList

  @DELETE("/tokens/blacklist/devices/{deviceId}")
  suspend fun blacklistUnlistAll(@Path("deviceId") deviceId: String): Response<Unit>

  @DELETE("/tokens/blacklist/devices/{deviceId}/{folder}")
  suspend fun blacklistUnlistFolder(
    @Path("deviceId") deviceId: String,
    @Path("folder") folder: String
  ): Response<Unit>

  @POST("/tokens/blacklist/devices/{deviceId}")
  suspend fun addToNotificationBlacklist(
    @Path("deviceId") deviceId: String,
    @Body request: BlacklistRequest
  ): Response<Unit>

  /**
   * With encoded = true, deviceId goes into the path as given, so callers must pass it already
   * URL-encoded.
   */
  @DELETE("/tokens/deviceid/{deviceId}")
  suspend fun unregisterByDeviceId(
    @Path("deviceId", encoded = true) deviceId: String
  ): Response<Unit>

  /**
   * This is the same endpoint as above, with the access token added as a query parameter.
   */
  @DELETE("/tokens/deviceid/{deviceId}")
  suspend fun unregisterByDeviceIdWithToken(
    @Path("deviceId", encoded = true) deviceId: String,
    @Query("access_token") accessToken: String
  ): Response<Unit>

  companion object {

    data class Registration(
      val token: String,
      val deviceId: String,
      val deviceName: String,
      val appVersionCode: Int,
      val users: List<String>,
      val provider: Provider = Provider.GOOGLE
    )

    // GOOGLE is the only constant, and Registration uses it by default.
    enum class Provider(val provider: String) {
      GOOGLE("GOOGLE")
    }

    data class BlackList(
      val email: String,
      val deviceId: String,
      val folders: Map<String, Folder>
    )

    data class Folder(val name: String)

    data class BlacklistRequest(val folder: String)
  }
}
