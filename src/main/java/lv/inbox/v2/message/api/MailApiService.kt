package lv.inbox.v2.message.api

import lv.inbox.mailapp.rest.model.Message
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET

interface MailApiService {

    /**
     * Every argument is sent as a form field, not substituted into the path placeholders of this
     * GET.
     */
    @GET("/v2/mailbox/{userId}/folders/{folder}/messages/{msguid}")
    @FormUrlEncoded
    suspend fun getMessage(
        @Field("userId") userId: String,
        @Field("folder") folder: String,
        @Field("msguid") msguid: Long,
        @Field("txttype") txttype: String,
        @Field("peek") peek: Boolean,
        @Field("remote_images") domainId: Boolean,
        @Field("maxlen") maxlen: Long
    ): Message?
}
