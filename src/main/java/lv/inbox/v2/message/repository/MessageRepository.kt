/*
 * Declares how messages and envelopes are loaded, each delivered as a Flow the caller collects.
 */
package lv.inbox.v2.message.repository

import android.accounts.Account
import kotlinx.coroutines.flow.Flow
import lv.inbox.mailapp.activity.main.FragmentArgs
import lv.inbox.mailapp.rest.model.Envelope
import lv.inbox.mailapp.rest.model.Message

interface MessageRepository {
    /**
     * Mirrors the mail API's message query, plus an account and cache directory.
     */
    fun getMessage(
        account: Account,
        cacheDir: String,
        userId: String,
        folder: String,
        msguid: Long,
        txttype: String,
        peek: Boolean,
        remoteImages: Boolean,
        maxlen: Long
    ): Flow<Message>

    fun getEnvelope(fragmentArgs: FragmentArgs, rowId: Long): Flow<Envelope>
}
