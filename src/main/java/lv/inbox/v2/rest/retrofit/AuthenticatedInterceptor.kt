/*
 * Adds a bearer token to each request when an authentication is present, tags crash reports with a
 * hashed account name, and retries the request once on a 401 response. On that retry the old token
 * is invalidated and a new one is fetched for the same account before the request is sent again.
 */
package lv.inbox.v2.rest.retrofit

import com.google.firebase.crashlytics.FirebaseCrashlytics
import lv.inbox.auth.AuthenticationHelper
import lv.inbox.mailapp.util.StringUtils
import lv.inbox.v2.rest.UserAuthentication
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber
import java.io.IOException
import java.net.HttpURLConnection

class AuthenticatedInterceptor(
    private val authenticationHelper: AuthenticationHelper,
    private val authentication: UserAuthentication?,
) : Interceptor {

    private val log = Timber.tag(TAG)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The builder is kept so the retry can reuse the same request, changing only the
        // Authorization header.
        val requestBuilder = chain.request().newBuilder()

        log.d("Intercepted account: ${authentication?.account?.name}")
        // Add OAuth2 token if user is logged in
        if (authentication != null) {
            requestBuilder.addHeader("Authorization", "Bearer ${authentication.token}")
        }

        // Set custom key for error reporting
        FirebaseCrashlytics.getInstance().setCustomKey(
            "account",
            authentication?.account?.name?.let { StringUtils.sha1Encode(it) } ?: "",
        )

        val request = requestBuilder.build()
        log.d("$request")
        val response = chain.proceed(request)

        // Only a 401 with a known authentication leads to a retry, and without authentication the
        // 401 response is returned unchanged.
        if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            if (authentication != null) {
                // The first response is closed before the retry so that its connection is
                // released.
                val oldToken = authentication.token
                // request a new OAuth2 token
                response.close()
                // Invalidate old token
                authenticationHelper.invalidateAccessToken(oldToken)
                val newToken = authenticationHelper.getAccessTokenBlocking(authentication.account)

                // header() replaces the Authorization value added earlier, whereas addHeader would
                // send both the old and the new token.
                requestBuilder.header("Authorization", "Bearer $newToken")
                val authenticatedResponse = chain.proceed(requestBuilder.build())
                // A second 401 invalidates the new token too, but no further retry is made within
                // this call.
                if (authenticatedResponse.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    authenticationHelper.invalidateAccessToken(newToken)
                }
                return authenticatedResponse
            }
        }
        return response
    }

    companion object {
        const val TAG = "AuthenticatedInterceptor"
    }
}
