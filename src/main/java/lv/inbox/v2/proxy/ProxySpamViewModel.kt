/*
 * Holds an access token for one account and exposes it read-only as a StateFlow. The token comes
 * from a blocking AccountManager call run on the IO dispatcher, and Factory builds the model with
 * the account and two URLs.
 */
package lv.inbox.v2.proxy

import android.accounts.Account
import android.accounts.AccountManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import lv.inbox.v2.compat.userAuthenticationBlocking

class ProxySpamViewModel(
    val accountManager: AccountManager,
    val account: Account,
    val base64Url: String,
    val url: String
): ViewModel() {
    private val _accessToken = MutableStateFlow("")
    val accessToken : StateFlow<String> get() = _accessToken

    /**
     * A null result or a null token leaves accessToken unchanged, and its starting value is an
     * empty string.
     */
    suspend fun getTokenForCookies(){
        withContext(viewModelScope.coroutineContext + Dispatchers.IO) {
            val result = accountManager.userAuthenticationBlocking(account, "qa.inbox.account")
            result?.token?.also { token ->
                _accessToken.emit(token)
            }
        }
    }

    class Factory(
        val accountManager: AccountManager,
        val account: Account,
        val url: String,
        val base64: String
    ): ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Arguments pass by position, so from the activity base64Url receives the link-proxy
            // address and url receives the proxy_url extra. A ProxySpamViewModel is returned
            // through an unchecked cast whatever modelClass asks for.
            return ProxySpamViewModel(accountManager, account, base64, url) as T
        }

    }
}
