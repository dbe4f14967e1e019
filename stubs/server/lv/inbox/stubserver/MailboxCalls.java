/*
 * The stand-in server's mailbox calls beside StubServer's own: the v2 label search over all folders
 * (one message by msguid, which the sync fetches with each new-mail notice, is ReaderCalls' fetch). Also, for tests, a
 * new folder, and a folder rebuilt with a new uidvalidity.
 */
package lv.inbox.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class MailboxCalls {
    private MailboxCalls() {
    }

    static void register(StubServer server) {
        // LabelAdvancedSearch {type: "advancedSearch", folders: ["ALL"], label}: the messages carrying the label flag
        server.route("POST", "/v2/mailbox/([^/]+)/search", c -> {
            JsonObject body = c.json();
            String label = body.get("label").getAsString();
            JsonArray folders = body.getAsJsonArray("folders");
            List<JsonObject> found = new ArrayList<>();
            for (StubServer.Folder folder : c.user().folders.values()) {
                if (!folders.toString().contains("\"ALL\"") && !folders.toString().contains("\"" + folder.name + "\"")) continue;
                for (JsonObject message : folder.messages) {
                    if (StubServer.hasFlag(message, label)) found.add(message);
                }
            }
            server.json(c, 200, StubServer.messageList(found));
        });
    }

    /** Adds an empty folder to the user's mailbox. */
    public static void addFolder(StubServer server, String email, String folderName) {
        synchronized (server) {
            server.users.get(email.toLowerCase()).folders.put(folderName, new StubServer.Folder(folderName));
        }
    }

    /** Rebuilds the folder as after a restore on the server: a new uidvalidity, msguids given afresh newest first. */
    public static void rebuild(StubServer server, String email, String folderName) {
        synchronized (server) {
            StubServer.Folder folder = server.users.get(email.toLowerCase()).folders.get(folderName);
            List<JsonObject> messages = new ArrayList<>(folder.messages);
            folder.messages.clear();
            folder.vanished.clear();
            folder.uidValidity++;
            folder.uidNext = 1;
            for (int i = messages.size() - 1; i >= 0; i--) StubServer.store(folder, messages.get(i));
        }
    }
}
