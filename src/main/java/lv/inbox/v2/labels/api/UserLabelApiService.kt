/*
 * Retrofit endpoints for labels relative to the caller's base URL: list, create, replace and
 * delete, each a suspend call.
 */
package lv.inbox.v2.labels.api

import lv.inbox.v2.labels.data.UserLabel
import lv.inbox.v2.labels.data.UserLabelList
import lv.inbox.v2.labels.data.UserLabelSaveResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface UserLabelApiService {

    @GET("labels")
    suspend fun getUserLabels(): UserLabelList

    /**
     * The id fills the path, so id 7 becomes labels/7.
     */
    @PUT("labels/{id}")
    suspend fun updateLabel(@Path("id") id: Int, @Body userLabel: UserLabel)

    @POST("labels")
    suspend fun saveLabel(@Body userLabel: UserLabel): UserLabelSaveResponse

    @DELETE("labels/{id}")
    suspend fun deleteLabel(@Path("id") id: Int)
}
