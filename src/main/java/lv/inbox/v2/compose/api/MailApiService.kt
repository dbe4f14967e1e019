/*
 * Declares one Retrofit GET for a single message addressed by user, folder and uid in the path;
 * text type, peek, remote images and maximum length go as query parameters.
 */
package lv.inbox.v2.compose.api

import lv.inbox.mailapp.rest.model.Message
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MailApiService {
    @GET("/v2/mailbox/{userId}/folders/{folder}/messages/{msguid}")
    suspend fun message(
        @Path("userId") userId: String?,
        @Path("folder") folder: String?,
        @Path("msguid") msguid: Long,
        @Query("txttype") txtType: String?,
        @Query("peek") peek: Boolean,
        @Query("remote_images") remoteImages: Boolean,
        @Query("maxlen") maxLen: Long
    ): Message?
}
