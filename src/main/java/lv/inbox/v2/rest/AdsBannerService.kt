/*
 * Retrofit declarations for one ad script path. Banner data comes back either from a suspending
 * call or as a Call that the caller enqueues or executes. Promotion lists use the same path with
 * fewer query fields. Impressions are reported by a GET to a separately supplied URL.
 */
package lv.inbox.v2.rest

import lv.inbox.mailapp.rest.model.AdsBanner
import lv.inbox.v2.promotion.data.PromotionListResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface AdsBannerService {
    @GET("/emiter/bx_appl.js")
    suspend fun getBannerInfo(
        @Query("id") id: String,
        @Query("consumer") consumer: String,
        @Query("lang") lang: String,
        @Query("age") age: String,
        @Query("gender") gender: String,
        @Query("uid") uid: String,
        @Query("did") did: String,
        @Query("g") g: String
    ): AdsBanner

    @GET("/emiter/bx_appl.js")
    fun getLiveDataBannerInfo(
        @Query("id") id: String,
        @Query("consumer") consumer: String,
        @Query("lang") lang: String,
        @Query("age") age: String,
        @Query("gender") gender: String,
        @Query("uid") uid: String,
        @Query("did") did: String,
        @Query("g") g: String
    ): Call<AdsBanner>

    @GET
    suspend fun impressionCall(@Url url: String?)

    @GET("/emiter/bx_appl.js")
    suspend fun promotionList(
        @Query("id") id: String,
        @Query("consumer") consumer: String,
        @Query("lang") lang: String
    ): PromotionListResponse

}
