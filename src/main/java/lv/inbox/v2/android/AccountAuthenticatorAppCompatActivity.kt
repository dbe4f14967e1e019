/*
 * Answers an AccountManager request from an AppCompat screen. onCreate picks up the response and
 * reports that the request is continuing. Subclasses store a result bundle while the user works.
 * finish then sends exactly one answer.
 */
package lv.inbox.v2.android

import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * android.accounts.AccountAuthenticatorActivity on an AppCompatActivity: takes the
 * AccountAuthenticatorResponse from the intent and answers it when the activity finishes, with the
 * bundle set through setAccountAuthenticatorResult, or as canceled when none was set.
 */
abstract class AccountAuthenticatorAppCompatActivity : AppCompatActivity() {
    private var accountAuthenticatorResponse: AccountAuthenticatorResponse? = null
    private var resultBundle: Bundle? = null

    /**
     * Only the latest bundle counts, and only if it is set before finish; null makes finish report
     * cancellation.
     */
    fun setAccountAuthenticatorResult(result: Bundle?) {
        resultBundle = result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The typed getParcelableExtra overload needs API 33, so the deprecated untyped one is
        // used.
        @Suppress("DEPRECATION")
        accountAuthenticatorResponse =
            intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE)
        accountAuthenticatorResponse?.onRequestContinued()
    }

    override fun finish() {
        accountAuthenticatorResponse?.let { response ->
            val result = resultBundle
            if (result != null) {
                response.onResult(result)
            } else {
                response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled")
            }
            // Cleared so that a repeated finish call does not answer the same response again.
            accountAuthenticatorResponse = null
        }
        super.finish()
    }
}
