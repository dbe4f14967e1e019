/*
 * Robolectric tests of the account lifecycle, each driven through the SignIn helper s, which holds
 * the server, the AccountManager, the account type and the signed-in email. The tests cover the
 * login form and welcome step, refresh of an expired access token through both service builders,
 * registration of a new push token, and logout from the drawer. Work the app finishes
 * asynchronously is checked with s.await, which returns the block's first non-null result; boolean
 * checks therefore go through takeIf { it }, which turns false into null so the wait goes on until
 * the condition holds.
 */
package lv.inbox.mailapp

import com.github.dmstocking.optional.java.util.Optional
import kotlinx.coroutines.runBlocking
import androidx.appcompat.app.AlertDialog
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem
import lv.inbox.auth.InboxAccountAuthenticator
import lv.inbox.mailapp.MyHmsMessagingService
import lv.inbox.mailapp.activity.main.MainActivity
import lv.inbox.mailapp.sync.MailSyncAdapter
import lv.inbox.mailapp.util.AndroidUtils
import lv.inbox.mailapp.rest.retrofit.MailApiService
import lv.inbox.v2.main.FolderDrawer
import lv.inbox.v2.rest.ServiceBuilder
import lv.inbox.v2.rest.UserAuthentication
import lv.inbox.v2.rest.UserDataApiService
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Sign in, tokens and log out through the app's own classes, against the stand-in server. */
@RunWith(DeviceRunner::class)
@Config(shadows = [DeviceAccountManager::class])
class AccountsTest {
    /**
     * JUnit creates a new test instance per test method, so every test gets its own SignIn, server
     * and accounts.
     */
    private val s = SignIn()

    /**
     * Runs after every test, also after a failing one, so no server is left running into the next
     * test.
     */
    @After
    fun stop() = s.server.stop()

    /**
     * The wrong password is tried first: it must yield no code and add no account, so the account
     * can only come from the later successful submit.
     */
    @Test
    fun signInAddsAccountAndOpensWelcome() {
        val activity = s.openLogin()
        assertNull("a wrong password gets no code", s.submit(activity, "wrong"))
        assertTrue(s.accounts.getAccountsByType(s.type).isEmpty())
        // The correct password answers with a redirect whose text carries "code=".
        assertTrue(s.submit(activity)!!.contains("code="))
        // Only after the welcome step is the result checked: single() fails on zero or several
        // accounts, and the account must be named by the email, hold one server session and have a
        // cached auth token.
        s.welcome(activity)
        val account = s.accounts.getAccountsByType(s.type).single()
        assertEquals(s.email, account.name)
        assertEquals(1, s.server.sessionCount(s.email))
        assertTrue(s.accounts.peekAuthToken(account, s.type) != null)
    }

    @Test
    fun expiredTokenIsRefreshedAndRefusedRefreshRemovesAccount() {
        // A 1 second lifetime applies only to the sign-in; it is reset to 3600 so the refreshed
        // token cannot expire during the rest of the test.
        s.server.setTokenLifetimeSeconds(1)
        val account = s.signIn()
        s.server.setTokenLifetimeSeconds(3600)
        val expired = s.accounts.peekAuthToken(account, s.type)
        // 1100 ms outlasts the 1 second lifetime, so the token stored at sign-in is expired before
        // the first request.
        Thread.sleep(1100)
        val auth = InboxAccountAuthenticator(s.app)
        // The mail API client is built as the authenticator builds it, bound to the account, so
        // its request can only succeed after a refresh.
        val mapi = auth.serviceBuilderFactory.create(auth.appConf.mapiEndpoint, Optional.of(account)).build(MailApiService::class.java)
        assertEquals(s.email, mapi.mailboxInfo(s.email).toBlocking().first().email)
        // A changed cached token shows the refresh happened and its result was stored in the
        // AccountManager.
        assertNotEquals(expired, s.accounts.peekAuthToken(account, s.type))
        // The newer ServiceBuilder is handed the expired token explicitly; the read answering
        // username "user" shows this path also gets past the stale token.
        val v2 = ServiceBuilder(auth.appConf.loginEndPoint, UserAuthentication(account, expired), auth.authenticationHelper, s.app)
        assertEquals("user", runBlocking { v2.build(UserDataApiService::class.java).read() }.username)

        // With the account's tokens revoked the refresh is refused: the request fails, and the
        // account is removed afterwards, which is why that is awaited and not asserted at once.
        s.server.revokeTokens(s.email)
        assertTrue(runCatching { mapi.mailboxInfo(s.email).toBlocking().first() }.isFailure)
        s.await("the account removed") { s.accounts.getAccountsByType(s.type).isEmpty().takeIf { it } }
    }

    @Test
    fun newPushTokenIsRegistered() {
        s.signIn()
        // The service is created by Robolectric and onNewToken is called directly; registration
        // happens later, so the registered device id is awaited and must equal AndroidUtils.getId
        // for the app.
        Robolectric.setupService(MyHmsMessagingService::class.java).onNewToken("push-token")
        assertEquals(AndroidUtils.getId(s.app), s.await("push registration", idle = false) { s.server.pushDeviceIds().firstOrNull() })
    }

    @Test
    fun logoutRemovesAccountSessionAndData() {
        // The message exists before sign-in so that the folder and envelope sync, whose two flags
        // are combined with or, has local data for logout to drop.
        s.server.addMessage(s.email, "INBOX", "ann@other.example", "Hello")
        val account = s.signIn()
        Mailbox.sync(s.app, account, MailSyncAdapter.SYNC_FOLDERS or MailSyncAdapter.SYNC_ENVELOPES)
        assertEquals(listOf("Hello"), Mailbox.envelopes(s.app, "INBOX").values.toList())
        // Push is registered first so that logout can be shown to unregister it.
        Robolectric.setupService(MyHmsMessagingService::class.java).onNewToken("push-token")
        s.await("push registration", idle = false) { s.server.pushDeviceIds().firstOrNull() }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // folderDrawer is a private field of MainActivity, read by reflection.
        val drawer = MainActivity::class.java.getDeclaredField("folderDrawer").apply { isAccessible = true }.get(main) as FolderDrawer
        // The header profile with identifier 2 is taken as the logout entry; its click listener is
        // called directly with a null view and position 0.
        val logout = drawer.headerView.profiles!!.first { it.identifier == 2L } as ProfileSettingDrawerItem
        logout.onDrawerItemClickListener!!.invoke(null, logout, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After the confirmation dialog each effect of logout is awaited on its own: server
        // session ended, account removed, password cleared, push device unregistered and local
        // envelopes dropped.
        s.await("server logout") { (s.server.sessionCount(s.email) == 0).takeIf { it } }
        s.await("the account removed") { s.accounts.getAccountsByType(s.type).isEmpty().takeIf { it } }
        // The account's password slot holds the refresh token (ComposeTest stores it there with
        // setPassword), so a null password means no refresh token survives logout.
        assertNull(s.accounts.getPassword(account))
        s.await("push unregistered") { s.server.pushDeviceIds().isEmpty().takeIf { it } }
        s.await("local data dropped") { Mailbox.envelopes(s.app, "INBOX").isEmpty().takeIf { it } }
    }
}
