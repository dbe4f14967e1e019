/*
 * Per-account gateway to the label REST service. Each public method builds a service bound to that
 * account's credentials and forwards exactly one suspend call. Update and delete address the label
 * by its server id.
 */
package lv.inbox.v2.labels.api

import android.accounts.Account
import android.accounts.AccountManager
import javax.inject.Inject
import javax.inject.Singleton
import lv.inbox.mailapp.util.AppConf
import lv.inbox.v2.compat.userAuthenticationBlocking
import lv.inbox.v2.labels.data.UserLabel
import lv.inbox.v2.labels.data.UserLabelList
import lv.inbox.v2.labels.data.UserLabelSaveResponse
import lv.inbox.v2.rest.ServiceBuilder

@Singleton
class UserLabelApiRepositoryImpl @Inject constructor(
    private val serviceBuilderFactory: ServiceBuilder.Factory,
    private val appConf: AppConf,
    private val accountManager: AccountManager
) {

    /**
     * A new service is built on every call, using the base URL and the value
     * userAuthenticationBlocking returns for this account and the app's account type.
     */
    private fun service(account: Account): UserLabelApiService =
            serviceBuilderFactory.create(
                "https://login.mailhost.example/prefs/v1/",
                accountManager.userAuthenticationBlocking(account, appConf.getAccountType())
            )
                .build(UserLabelApiService::class.java)


    suspend fun getUserLabels(account: Account): UserLabelList {
        return service(account).getUserLabels()
    }

    /**
     * The label must already carry a server id; a null _id throws NullPointerException before any
     * request is made.
     */
    suspend fun deleteLabel(account: Account, userLabel: UserLabel) {
        service(account).deleteLabel(userLabel._id!!)
    }

    /**
     * Same id rule as deleteLabel; the whole label goes in the request body.
     */
    suspend fun updateLabel(account: Account, userLabel: UserLabel) {
        service(account).updateLabel(userLabel._id!!, userLabel)
    }

    suspend fun saveLabel(account: Account, userLabel: UserLabel): UserLabelSaveResponse {
        return service(account).saveLabel(userLabel)
    }
}
