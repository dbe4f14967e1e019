/*
 * Deletes the signed-in account on the server and then on the device, exposing Compose state that
 * the screen observes. deleteAccount runs on an IO coroutine. It collects the names of every
 * account of the configured type and builds a push registration from them and the saved regId. It
 * then unregisters that device and requests deletion. Only an HTTP 200 clears the active user,
 * removes the account from AccountManager and raises startMainActivity. showLoading is true
 * throughout and is reset to false on every outcome, including exceptions.
 */
package lv.inbox.v2.deleteaccount

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.LinkedList
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lv.inbox.mailapp.util.AndroidUtils
import lv.inbox.mailapp.util.AppConf
import lv.inbox.mailapp.util.Prefs

@HiltViewModel
class AccountDeleteModelView @Inject constructor(
    private val deleteAccountApiImpl: DeleteAccountApiImpl,
    private val accountManager: AccountManager,
    private val prefs: Prefs,
    private val appConf: AppConf
) : ViewModel() {

    companion object {
        const val TAG = "AccountDeleteModelView"
    }

    var accountName by mutableStateOf("")

    /**
     * True while a delete is in flight; each branch of deleteAccount, including the catch, sets it
     * back to false.
     */
    var showLoading by mutableStateOf(false)

    /**
     * Becomes true only after server deletion succeeded and the local account was removed.
     */
    var startMainActivity by mutableStateOf(false)


    fun deleteAccount(account: Account, context: Context) {

        viewModelScope.launch(Dispatchers.IO) {
            try {
                showLoading = true

                val registeredAccounts = LinkedList<String>()
                val accountManagerL = AccountManager.get(context)
                val accounts = accountManagerL.getAccountsByType(appConf.accountType)

                accounts.forEach { account ->
                    registeredAccounts.add(account.name)
                }

                // The returned deviceId is what the server uses to unregister this device.
                val gcmRegistration = AndroidUtils.getGCMRegister(prefs.regId, context, registeredAccounts)

                //Unregister device
                deleteAccountApiImpl.unregisterByDeviceId(account, gcmRegistration.deviceId)

                val response = deleteAccountApiImpl.deleteAccount(account)

                // Only exactly 200 counts as success; a 204, for example, keeps the account and
                // just hides the loader.
                if (response.code() == 200) {
                    prefs.removeActiveUser()
                    // Null callback and handler, so the removal result is neither awaited nor
                    // checked.
                    accountManager.removeAccount(account, null, null)
                    showLoading = false
                    startMainActivity = true
                } else {
                    showLoading = false
                }
            } catch (e: Throwable) {
                // A throwable with a null message is not logged at all.
                e.message?.let {
                    Log.e(TAG, it)
                }
                showLoading = false
            }

        }

    }

}
