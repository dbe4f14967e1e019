package lv.inbox.mailapp

import com.github.dmstocking.optional.java.util.Optional
import kotlinx.coroutines.runBlocking
import lv.inbox.auth.InboxAccountAuthenticator
import lv.inbox.mailapp.rest.retrofit.MailApiService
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
import org.robolectric.annotation.Config

/** Sign in, tokens and log out (issue 3) through the app's own classes, against the stand-in server. */
@RunWith(DeviceRunner::class)
@Config(shadows = [DeviceAccountManager::class])
class AccountsTest {
    private val s = SignIn()

    @After
    fun stop() = s.server.stop()

    @Test
    fun signInAddsAccountAndOpensWelcome() {
        val activity = s.openLogin()
        assertNull("a wrong password gets no code", s.submit(activity, "wrong"))
        assertTrue(s.accounts.getAccountsByType(s.type).isEmpty())
        assertTrue(s.submit(activity)!!.contains("code="))
        s.welcome(activity)
        val account = s.accounts.getAccountsByType(s.type).single()
        assertEquals(s.email, account.name)
        assertEquals(1, s.server.sessionCount(s.email))
        assertTrue(s.accounts.peekAuthToken(account, s.type) != null)
    }

    @Test
    fun expiredTokenIsRefreshedAndRefusedRefreshRemovesAccount() {
        s.server.setTokenLifetimeSeconds(1)
        val account = s.signIn()
        s.server.setTokenLifetimeSeconds(3600)
        val expired = s.accounts.peekAuthToken(account, s.type)
        Thread.sleep(1100)
        val auth = InboxAccountAuthenticator(s.app)
        val mapi = auth.serviceBuilderFactory.create(auth.appConf.mapiEndpoint, Optional.of(account)).build(MailApiService::class.java)
        assertEquals(s.email, mapi.mailboxInfo(s.email).toBlocking().first().email)
        assertNotEquals(expired, s.accounts.peekAuthToken(account, s.type))
        val v2 = ServiceBuilder(auth.appConf.loginEndPoint, UserAuthentication(account, expired), auth.authenticationHelper, s.app)
        assertEquals("user", runBlocking { v2.build(UserDataApiService::class.java).read() }.username)

        s.server.revokeTokens(s.email)
        assertTrue(runCatching { mapi.mailboxInfo(s.email).toBlocking().first() }.isFailure)
        s.await("the account removed") { s.accounts.getAccountsByType(s.type).isEmpty().takeIf { it } }
    }
}
