package lv.inbox.mailapp

import org.junit.After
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
        s.await("push registration") { s.server.pushDeviceIds().firstOrNull() }
    }
}
