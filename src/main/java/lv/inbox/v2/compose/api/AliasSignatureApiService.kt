/*
 * Declares Retrofit GET endpoints returning alias, identity and signature models; the signature is
 * chosen by an integer id placed into the path.
 */
package lv.inbox.v2.compose.api

import lv.inbox.mailapp.rest.model.Alias
import lv.inbox.mailapp.rest.model.Identity
import lv.inbox.mailapp.rest.model.Signature
import retrofit2.http.GET
import retrofit2.http.Path

interface AliasSignatureApiService {

    @GET("/api/pub/user/identities")
    suspend fun readAlias(): Alias

    @GET("/api/1/user/identity/identity")
    suspend fun read(): Identity?

    @GET("/api/pub/user/signatures/{signatureId}")
    suspend fun signatureById(@Path("signatureId") signatureId: Int): Signature?
}
