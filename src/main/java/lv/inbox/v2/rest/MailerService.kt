/*
 * Contract for saving drafts and sending mail. Its Factory yields an instance bound to a single
 * Android Account.
 */
package lv.inbox.v2.rest

import android.accounts.Account
import okhttp3.RequestBody
import retrofit2.Response

interface MailerService {

    suspend fun saveDraft(
        build: RequestBody,
        fullMailboxDraft: String
    ): Response<Unit>

    suspend fun send(@retrofit2.http.Part("body") body: RequestBody): Response<Unit>

    interface Factory {
        fun create(account: Account): MailerService
    }

}
