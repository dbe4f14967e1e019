/*
 * Retrofit declarations for contact sync. A full snapshot, or an incremental stream starting from
 * a sequence id, returns a raw ResponseBody for the caller to read and close. Single contacts are
 * added, updated or deleted by remote name, and photos are fetched at a requested height and
 * width.
 */
package lv.inbox.v2.rest

import lv.inbox.mailapp.sync.contacts.entity.Contact
import lv.inbox.mailapp.sync.contacts.response.entity.ContactUpdateResponse
import lv.inbox.mailapp.sync.contacts.response.entity.DeleteResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ContactApiService {
    @GET("/contacts/v2/sync/snapshot")
    suspend fun snapshotStream(
        @Query("inlinePhoto") inlinePhoto: Boolean
    ): ResponseBody

    @GET("/contacts/v2/sync/qsync")
    suspend fun syncStream(
        @Query("startSeqId") seqId: Long
    ): ResponseBody

    @GET("/contacts/{id}/pic")
    suspend fun getPic(@Path("id") id: String?, @Query("h") h: Int, @Query("w") w: Int): ByteArray

    /**
     * The query string is fixed inside the annotation, so every reset sends really=all.
     * Response<Unit> lets the caller check the status without a body.
     */
    @DELETE("/contacts/sync/reset?really=all")
    suspend fun reset(): Response<Unit>

    @POST("/contacts")
    suspend fun add(@Body contact: Contact): ContactUpdateResponse

    @PUT("/contacts/{remoteName}")
    suspend fun update(@Path("remoteName") remoteName: String, @Body contact: Contact): ContactUpdateResponse

    @DELETE("/contacts/{remoteName}")
    suspend fun delete(@Path("remoteName") remoteName: String?): DeleteResponse
}
