/*
 * Runs a complete sign-in inside a Robolectric test against an in-process stub server.
 * Constructing a SignIn starts the server and registers the user. It also points the app at the
 * server through a system property, so it must come before any activity is built. openLogin
 * reaches the authenticator activity through MainActivity and the onboarding result. submit then
 * does the web page's part, posting the credentials and handing the redirect to the activity's
 * WebViewClient. welcome waits for the welcome screen, signIn chains all of these, and await is
 * the polling loop they share for work that reports back through the main looper.
 */
package lv.inbox.mailapp

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import lv.inbox.auth.InboxAccountAuthenticatorActivity
import lv.inbox.mailapp.activity.main.MainActivity
import lv.inbox.stubserver.StubServer
import lv.inbox.v2.welcome.WelcomeScreenActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The stand-in server in-process, and signing in through the app as a user does, the test playing the WebView. */
class SignIn(val email: String = "user@mailhost.example", val password: String = "secret") {
    /**
     * Created first, because the init block below reads its url; the user registered here has the
     * same email and password that submit posts by default.
     */
    val server: StubServer = StubServer.start(0).also { it.addUser(email, password) }
    val app = RuntimeEnvironment.getApplication()
    val accounts: AccountManager = AccountManager.get(app)
    /**
     * The app's account type; signIn looks the new account up under it.
     */
    val type: String = app.getString(R.string.accountType)

    init {
        // Set in the constructor, so the stub server's address is already in place when openLogin
        // builds the first activity.
        System.setProperty("inbox.server", server.url())
        // Granted so that the account-manager calls made during sign-in, and signIn's own lookup,
        // are permitted in the test app.
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER)
    }

    /** Runs the main looper until [done] holds (background work posts back to it). */
    fun <T> await(what: String, idle: Boolean = true, done: () -> T?): T {
        // Up to 400 tries with a 25 ms sleep each, about 10 seconds plus looper time, before it
        // gives up. The first non-null result from done returns at once, without a sleep. With
        // idle false the main looper is left alone and only the sleep gives background work time.
        repeat(400) { if (idle) shadowOf(Looper.getMainLooper()).idle(); done()?.let { return it }; Thread.sleep(25) }
        // Reached only when all 400 tries gave null.
        throw AssertionError("timed out waiting for $what")
    }

    /** From onboarding's "Log in" to the authenticator's page; the returned activity shows the authorize page. */
    fun openLogin(): InboxAccountAuthenticatorActivity {
        // With no account yet, setting up MainActivity starts the onboarding screen for a result,
        // and the next line takes that request from the shadow.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val onboarding = shadowOf(main).nextStartedActivityForResult
        // Answers the onboarding request with RESULT_OK and ON_LOG_IN_CLICK set, as a tap on Log
        // in would. The authenticator is started only after that, which is why the next step waits
        // for it.
        shadowOf(main).receiveResult(onboarding.intent, Activity.RESULT_OK, Intent().putExtra(MainActivity.ON_LOG_IN_CLICK, true))
        // nextStartedActivity gives null until MainActivity has started something, so the wait
        // ends at the first started intent.
        val login = await("the authenticator activity") { shadowOf(main).nextStartedActivity }
        // Built from the very intent MainActivity sent, so its extras reach the authenticator.
        return Robolectric.buildActivity(InboxAccountAuthenticatorActivity::class.java, login).setup().get()
    }

    /** The host's part: posts the authorize form and hands the redirect to the WebViewClient; returns the redirect. */
    fun submit(activity: InboxAccountAuthenticatorActivity, password: String = this.password): String? {
        // The authorize page's URL as last loaded into the activity's WebView. Its query
        // parameters are copied into the form so the post carries the same request state as the
        // page.
        val page = shadowOf(activity.webview).lastLoadedUrl.toHttpUrl()
        val form = FormBody.Builder().apply {
            // A parameter without a value is sent as an empty field rather than dropped.
            for (i in 0 until page.querySize) add(page.queryParameterName(i), page.queryParameterValue(i) ?: "")
            add("email", email); add("password", password)
        }.build()
        val post = Request.Builder().url(page.newBuilder().scheme("http").host("127.0.0.1").port(server.port()).query(null).build())
            .header("X-Original-Host", page.host).post(form).build()
        // Redirects are not followed, so the Location header itself is the result, the address a
        // WebView would be sent to. A response without that header gives null; use closes the
        // response either way.
        val location = OkHttpClient.Builder().followRedirects(false).build().newCall(post).execute().use { it.header("Location") }
        val view: WebView = activity.webview
        // Reports the redirect to the app's WebViewClient as a finished page load. When no
        // Location header came back, the authorize page's own URL is reported instead.
        shadowOf(view).webViewClient.onPageFinished(view, location ?: page.toString())
        return location
    }

    /** The welcome screen's intent, once the activity opened it. */
    fun welcome(activity: Activity): Intent = await("the welcome screen") {
        // Drains the activity's queue of intents started for a result until it is empty, keeping
        // the first one aimed at WelcomeScreenActivity. Other intents in the queue are taken out
        // and dropped, and await repeats the whole search until the welcome screen appears.
        generateSequence { shadowOf(activity).nextStartedActivityForResult?.intent }
            .firstOrNull { it.component?.className == WelcomeScreenActivity::class.java.name }
    }

    /** Signs in; returns the account once the welcome screen opened. */
    fun signIn(): Account {
        val activity = openLogin()
        // Fails the test here when the server's answer carried no Location header.
        assertNotNull(submit(activity))
        // Answers the welcome screen with RESULT_OK and no data.
        shadowOf(activity).receiveResult(welcome(activity), Activity.RESULT_OK, null)
        // single throws when there is no account with this email under the app's type, or more
        // than one.
        return accounts.getAccountsByType(type).single { it.name == email }
    }
}
