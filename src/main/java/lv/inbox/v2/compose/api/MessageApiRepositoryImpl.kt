/*
 * Fetches one message for an account, preferring a JSON copy in the app cache directory over the
 * network. getMessage builds a cache file name from its arguments; if that file exists it is
 * parsed with Gson, otherwise an authenticated builder for the mail API host is created and the
 * Retrofit message endpoint is called.
 */
package lv.inbox.v2.compose.api

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileReader
import java.io.Reader
import java.net.URLEncoder
import javax.inject.Inject
import javax.inject.Singleton
import lv.inbox.mailapp.rest.model.Message
import lv.inbox.mailapp.util.AppConf
import lv.inbox.v2.compat.userAuthenticationBlocking
import lv.inbox.v2.rest.ServiceBuilder

@Singleton
class MessageApiRepositoryImpl @Inject constructor(
    @ApplicationContext val context: Context,
    val serviceBuilderFactory: ServiceBuilder.Factory,
    val accountManager: AccountManager,
    val appConf: AppConf
) {

    suspend fun getMessage(
        accountName: String,
        folderName: String,
        msguid: Long,
        txtType: String = "html",
        peek: Boolean = true,
        remoteImages: Boolean = false,
        maxLen: Long = 512000L,
        account: Account
    ): Message? {
        // Example: account "a", folder "INBOX", uid 42 and the defaults give
        // "a_INBOX_42_false.html"; peek and maxLen are not in the name, so requests differing only
        // in those share one cached file.
        val cacheFileName =
            accountName + "_" + folderName + "_" + msguid + "_" + remoteImages + "." + txtType
        // URL-encoding turns characters such as slashes in folder names into escapes, so the name
        // stays a single file.
        val file = File(context.cacheDir, URLEncoder.encode(cacheFileName))

        // A copy in the cache directory takes precedence over the network request
        if (file.exists()) {
            val reader: Reader = FileReader(file)
            val message = Gson().fromJson(
                reader,
                Message::class.java
            )
            reader.close()
            // A null parse result throws here instead of falling back to the network.
            return message!!
        }

        // The token lookup blocks the current thread, and a null result is handed to the factory
        // as is.
        val service = serviceBuilderFactory.create(
            "https://mapi.mailhost.example",
            accountManager.userAuthenticationBlocking(
                account,
                appConf.accountType
            )
        )
        val api = service.build(MailApiService::class.java)
        return api.message(
            accountName,
            folderName,
            msguid,
            txtType,
            peek,
            remoteImages,
            maxLen
        )
    }
}
