/*
 * Exercises the StubServer's mailbox HTTP API directly through Mailbox.call, with no app code
 * involved: folder state, the delta since that state, and a move between folders. The server is
 * stopped in finally because this class uses none of the runner's hooks.
 */
package lv.inbox.mailapp

import lv.inbox.mailapp.Mailbox.EMAIL
import lv.inbox.mailapp.Mailbox.call
import org.junit.Assert.assertEquals
import org.junit.Test

/** The stand-in server's mailbox calls: folder list, deltas by mod-seq, fetch by msguid, flags, delete and move. */
class MailboxServerTest {
    @Test
    fun deltasShowChangesExpungesAndMoves() {
        val server = Mailbox.server()
        try {
            val token = Mailbox.tokens(server)[0]
            val one = server.addMessage(EMAIL, "INBOX", "ann@other.example", "Hello")
            val two = server.addMessage(EMAIL, "INBOX", "bob@other.example", "Offer")
            val base = server.url() + "/mailbox/$EMAIL/folders/"
            val inbox = call("GET", base + "INBOX", token)
            assertEquals(2, inbox.get("unread").asInt)
            // The folder list comes back as a JSON array, which call wraps under list; a new user
            // has five folders.
            assertEquals(5, call("GET", server.url() + "/mailbox/$EMAIL/folders?invalidateCache=true", token).getAsJsonArray("list").size())
            val seq = inbox.getAsJsonObject("state").get("highestmodseq").asLong
            val uidvalidity = inbox.getAsJsonObject("state").get("uidvalidity").asLong

            call("PUT", base + "INBOX/messages", token, """{"update":{"flag":{"flag":"SEEN","set":true}},"msguids":[$one]}""")
            call("DELETE", base + "INBOX/messages?msguids=%5B$two%5D", token)
            // The delta is asked for against the state read before the changes, so it holds
            // exactly the flag change and the expunge.
            val delta = call("GET", base + "INBOX/_qsync?highestmodseq=$seq&uidvalidity=$uidvalidity", token).getAsJsonObject("delta")
            assertEquals("[$two]", delta.get("vanishedMsguids").toString())
            assertEquals("""[{"msguid":$one,"flags":["SEEN"]}]""", delta.get("flagChanges").toString())

            call("POST", base + "INBOX/messages/_move", token, """{"msguids":[$one],"toFolder":"INBOX/trash"}""")
            assertEquals(0, server.messages(EMAIL, "INBOX").size)
            // After the move, the message is msguid 1 in INBOX/trash, the first one there; the
            // folder's slash is sent encoded as %2F.
            val moved = call("POST", base + "INBOX%2Ftrash/msguids", token, """{"fetch":true,"msguids":[1]}""").getAsJsonArray("messages")
            assertEquals("Hello", moved[0].asJsonObject.get("subject").asString)
        } finally {
            server.stop()
        }
    }
}
