/*
 * Pairs an Android account with the bearer token used to authenticate its requests.
 */
package lv.inbox.v2.rest

import android.accounts.Account

data class UserAuthentication(val account: Account, val token: String)
