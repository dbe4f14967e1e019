/*
 * Posts a store purchase as a form-encoded request to the relative path create. Retrofit resolves
 * that path against the base URL, so the base URL must end with a slash.
 */
package lv.inbox.v2.rest

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PurchaseSubscriptionService {

    @POST("create")
    @FormUrlEncoded
    suspend fun purchaseSubscription(
        @Field("purchaseToken") purchaseToken: String,
        @Field("packageName") packageName: String,
        @Field("subscriptionId") subscriptionId: String,
        @Field("user") user: String,
        @Field("domain") domain: String,
        @Field("domainId") domainId: Long,
        @Field("language") language: String
    ): Response<Unit>

}
