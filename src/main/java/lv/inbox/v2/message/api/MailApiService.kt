package lv.inbox.v2.message.api

import lv.inbox.mailapp.rest.model.Message
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MailApiService {

    /**
     * The mailbox, folder and message id are substituted into the path placeholders of this
     * GET; the other arguments are sent as query parameters.
     */
    @GET("/v2/mailbox/{userId}/folders/{folder}/messages/{msguid}")
    suspend fun getMessage(
        @Path("userId") userId: String,
        @Path("folder") folder: String,
        @Path("msguid") msguid: Long,
        @Query("txttype") txttype: String,
        @Query("peek") peek: Boolean,
        @Query("remote_images") domainId: Boolean,
        @Query("maxlen") maxlen: Long
    ): Message?
}
