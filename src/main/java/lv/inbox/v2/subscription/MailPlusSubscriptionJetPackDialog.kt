/*
 * Builds a billing wrapper from the account data stored for this account, starts a product query
 * on it, then gets a SubscriptionViewModel from the hosting activity's store and shows
 * SubscriptionDialog with it. The current context is cast both to Activity and to
 * ViewModelStoreOwner, so the composable must run inside an activity that is both.
 */
package lv.inbox.v2.subscription

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder
import lv.inbox.v2.rest.UserDataApiService.Companion.UserData
import lv.inbox.purchases.BillingClientWrapper

/**
 * Subscription dialog
 */
@Composable
fun SubscriptionJetPackDialog(
    serviceBuilderFactory: ServiceBuilder.Factory,
    account: Account,
    euDomain: Boolean,
    onDialogDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // If the account has no stored user data, the let yields null and the !! throws. The key joins
    // id and domainId with an underscore, so id 5 and domainId 2 give "5_2".
    val billingClientWrapper =
        UserData.fromAccountData(
            account,
            AccountManager.get(
                context
            )
        )?.let {
            BillingClientWrapper(
                LocalContext.current,
                serviceBuilderFactory,
                LocalContext.current as Activity,
                "${it.id}_${it.domainId}",
                account,
                it
            )
        }!!
    billingClientWrapper.queryProducts()

    // ViewModelProvider returns the model already in the activity's store if one exists, so the
    // factory and its wrapper are used only when the model is first created.
    val viewModel = ViewModelProvider(
        LocalContext.current as ViewModelStoreOwner,
        SubscriptionViewModel.Factory(billingClientWrapper)
    )[SubscriptionViewModel::class.java]

    // Pop-up
    SubscriptionDialog(viewModel, euDomain, onDialogDismiss)
}
