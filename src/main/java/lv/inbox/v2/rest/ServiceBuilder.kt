/*
 * Builds Retrofit service instances for one base URL and optional user authentication. Each build
 * call makes a fresh OkHttp client from the app's shared builder and attaches a Gson converter.
 * Interceptors are added in a fixed order: a header interceptor, then an authentication
 * interceptor, then a logging interceptor last. The logging interceptor lives in the companion
 * object, so a single instance and its level are shared by every client built here.
 */
package lv.inbox.v2.rest

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import lv.inbox.auth.AuthenticationHelper
import lv.inbox.mailapp.MailAppModule
import lv.inbox.v2.rest.retrofit.AuthenticatedInterceptor
import lv.inbox.v2.rest.retrofit.BaseHeaderInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

@StabilityInferred(parameters = 0)
class ServiceBuilder constructor(
    private val baseUrl: String,
    private val userAuthentication: UserAuthentication?,
    private val authticationHelper: AuthenticationHelper,
    private val context: Context
) {

    interface Factory {
        fun create(baseUrl: String, userAuthentication: UserAuthentication?): ServiceBuilder
    }

    fun <T> build(clazz: Class<T>): T {
        // Level.NONE makes the shared logging interceptor write nothing; build and okBuilder both
        // reset it, so no request or response detail reaches the log.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

        val baseHeaderInterceptor =
            BaseHeaderInterceptor(context, userAuthentication?.account)
        val authenticatedInterceptor =
            AuthenticatedInterceptor(authticationHelper, userAuthentication)
        // Application interceptors run in the order added. Authentication therefore sees the base
        // headers already applied, and logging, added last by okBuilder, sees the request after
        // both.
        val okHttpClient = okBuilder(context, listOf(baseHeaderInterceptor, authenticatedInterceptor)).build()
        val retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        // Retrofit.create accepts only interface types, so clazz must be one of the service
        // interfaces.
        return retrofit.create(clazz)
    }

    companion object {

        val log: Timber.Tree = Timber.tag("ServiceBuilder")
        val logger = HttpLoggingInterceptor.Logger { message -> log.d(message) }
        val loggingInterceptor = HttpLoggingInterceptor(logger)

        /**
         * @param interceptors added in order, the logging interceptor is added after them
         */
        fun okBuilder(context: Context, interceptors: List<Interceptor>): OkHttpClient.Builder {
            // The level is reset on every call, so any level set elsewhere on this shared instance
            // is reverted the next time a client is built.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
            val builder = MailAppModule.okHttpClientBuilder()
            interceptors.forEach {
                builder.addInterceptor(it)
            }
            builder.addInterceptor(loggingInterceptor)
            return builder
        }
    }
}
