/*
 * Stamps every request with instance, client and user-agent headers, and adds the account name as
 * X-User-Id when an account is given.
 */
package lv.inbox.v2.rest.retrofit

import android.accounts.Account
import android.content.Context
import lv.inbox.mailapp.util.AndroidUtils
import lv.inbox.mailapp.util.AppConf
import okhttp3.Interceptor
import okhttp3.Response

class BaseHeaderInterceptor(private val context: Context, private val account: Account?) :
    Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder().apply {
            // The value is the current time in milliseconds, so it changes from call to call.
            addHeader("X-Instance-Id", System.currentTimeMillis().toString())
            addHeader("X-Client-Id", AndroidUtils.getId(context))
            // The existing User-Agent is removed first so that only the app's value is sent.
            removeHeader("User-Agent")
            addHeader("User-Agent", AppConf.get(context).getUA())
            account?.name?.let { addHeader("X-User-Id", it) }
        }

        return chain.proceed(builder.build())
    }
}
