/*
 * The stand-in server's calls for the settings screen: deleting the account (login host). The feedback form's
 * mail goes through the mailer's send (ComposeCalls).
 */
package lv.inbox.stubserver;

import com.google.gson.JsonObject;

public final class SettingsCalls {
    private SettingsCalls() {
    }

    static void register(StubServer s) {
        // The caller's account is deleted: its sessions end and the mailbox is gone.
        s.route("DELETE", "/api/pub/user/unsubscribe", c -> {
            StubServer.User user = c.user();
            s.revokeTokens(user.email);
            s.users.remove(user.email.toLowerCase());
            s.json(c, 200, new JsonObject());
        });
    }

    /** Whether the server still has this user. */
    public static boolean hasUser(StubServer s, String email) {
        synchronized (s) {
            return s.users.containsKey(email.toLowerCase());
        }
    }
}
