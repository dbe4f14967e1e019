/*
 * Sends account-deletion and device-unregistration requests for an Android account. Both methods
 * follow the same path: they get an auth token for the account through userAuthenticationBlocking,
 * using appConf.accountType as the token type. They then ask the factory for a ProfileApiService
 * client bound to a fixed host with that token, and call one endpoint. The factory is called again
 * on every request.
 */
package lv.inbox.v2.deleteaccount

import android.accounts.Account
import android.accounts.AccountManager
import javax.inject.Inject
import javax.inject.Singleton
import lv.inbox.mailapp.util.AppConf
import lv.inbox.v2.compat.userAuthenticationBlocking
import lv.inbox.v2.rest.ProfileApiService
import lv.inbox.v2.rest.ServiceBuilder
import retrofit2.Response

@Singleton
class DeleteAccountApiImpl @Inject constructor(
    private val serviceBuilderFactory: ServiceBuilder.Factory,
    private val appConf: AppConf,
    private val accountManager: AccountManager
) {

    /**
     * The raw Retrofit Response is handed back, so callers must check its status themselves.
     */
    suspend fun deleteAccount(account: Account): Response<Unit> {
        val acsessToken = userAuthenticationBlocking(
            accountManager = accountManager,
            account = account,
            authTokenType = appConf.accountType
        )
        return serviceBuilderFactory.create(
            baseUrl = "https://login.mailservice.example",
            userAuthentication = acsessToken
        )
            .build(ProfileApiService::class.java)
            .accountDelete()
    }

    /**
     * This targets a different host than deleteAccount, and the endpoint's result is discarded.
     */
    suspend fun unregisterByDeviceId(
        account: Account,
        deviceId: String
    ) {
        val acsessToken = userAuthenticationBlocking(
            accountManager = accountManager,
            account = account,
            authTokenType = appConf.accountType
        )
        serviceBuilderFactory.create(
            baseUrl = "https://mapi.mailservice.example",
            userAuthentication = acsessToken
        )
            .build(ProfileApiService::class.java)
            .unregisterByDeviceId(
                deviceId = deviceId
            )
    }

}
