/*
 * Calls the alias, identity and signature endpoints for a given account. Each method repeats the
 * same steps: fetch an auth token for the account through the account manager, have the
 * service-builder factory create a builder for the login host with that authentication, build the
 * Retrofit interface and call one endpoint. No builder or token is kept in a field, so all of this
 * is redone on every call.
 */
package lv.inbox.v2.compose.api

import android.accounts.Account
import android.accounts.AccountManager
import javax.inject.Inject
import javax.inject.Singleton
import lv.inbox.mailapp.rest.model.Alias
import lv.inbox.mailapp.rest.model.Identity
import lv.inbox.mailapp.rest.model.Signature
import lv.inbox.mailapp.util.AppConf
import lv.inbox.v2.compat.userAuthenticationBlocking
import lv.inbox.v2.rest.ServiceBuilder

@Singleton
class AliasSignatureApiServiceImpl @Inject constructor(
    val serviceBuilderFactory: ServiceBuilder.Factory,
    val appConf: AppConf,
    val accountManager: AccountManager
) {

    suspend fun readAlias(account: Account): Alias? {
        // The token lookup blocks the current thread and may yield null, which is passed to the
        // factory unchanged.
        val service = serviceBuilderFactory.create(
            "https://login.mailhost.example",
            accountManager.userAuthenticationBlocking(
                account,
                appConf.accountType
            )
        )
        val api = service.build(AliasSignatureApiService::class.java)
        // Declared non-null by the interface, so an Alias result is widened to the nullable return
        // type.
        return api.readAlias()
    }

    suspend fun read(account: Account): Identity? {
        val service = serviceBuilderFactory.create(
            "https://login.mailhost.example",
            accountManager.userAuthenticationBlocking(
                account,
                appConf.accountType
            )
        )
        val api = service.build(AliasSignatureApiService::class.java)
        return api.read()
    }

    suspend fun signatureById(account: Account, signatureId: Int): Signature? {
        val service = serviceBuilderFactory.create(
            "https://login.mailhost.example",
            accountManager.userAuthenticationBlocking(
                account,
                appConf.accountType
            )
        )
        val api = service.build(AliasSignatureApiService::class.java)
        return api.signatureById(signatureId)
    }
}
