/*
 * The stand-in server's folder management and label calls (folder settings and the labels screen):
 * folder create, rename, delete and purge on the mail API; the user's labels on the login host's
 * prefs path (at most 3, or 10 for a Mail Plus user). Mail Plus is off for every user until a
 * test turns it on with setPlus.
 */
package lv.inbox.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FolderCalls {
    static final int LABEL_LIMIT = 3;
    static final int PLUS_LABEL_LIMIT = 10;

    private final StubServer server;
    private final Map<StubServer.User, Map<Integer, JsonObject>> labels = new HashMap<>();
    private int nextLabelId = 1;

    FolderCalls(StubServer server) {
        this.server = server;
        // PUT without a body creates the folder, with Folder.FolderUpdate {fullname} renames it; 406: the name exists
        server.route("PUT", "/mailbox/([^/]+)/folders/([^/]+)", c -> {
            Map<String, StubServer.Folder> folders = c.user().folders;
            if (c.body.length == 0) {
                if (folders.containsKey(c.group(2))) throw new StubServer.Fail(406, "folder_exists");
                folders.put(c.group(2), new StubServer.Folder(c.group(2)));
            } else {
                StubServer.Folder from = server.folder(c);
                String to = c.json().get("fullname").getAsString();
                if (folders.containsKey(to)) throw new StubServer.Fail(406, "folder_exists");
                StubServer.Folder renamed = new StubServer.Folder(to);
                renamed.uidNext = from.uidNext;
                renamed.highestModseq = from.highestModseq;
                renamed.recent = from.recent;
                renamed.vanished.putAll(from.vanished);
                from.messages.forEach(m -> m.addProperty("folder", to));
                renamed.messages.addAll(from.messages);
                folders.remove(from.name);
                folders.put(to, renamed);
            }
            server.json(c, 200, new JsonObject());
        });
        server.route("DELETE", "/mailbox/([^/]+)/folders/([^/]+)", c -> {
            c.user().folders.remove(server.folder(c).name);
            server.json(c, 200, new JsonObject());
        });
        // Purge: expunges every message of the folder
        server.route("POST", "/v2/mailbox/([^/]+)/folders/([^/]+)/purge", c -> {
            StubServer.Folder folder = server.folder(c);
            HashSet<Long> uids = new HashSet<>();
            folder.messages.forEach(m -> uids.add(m.get("msguid").getAsLong()));
            StubServer.expunge(folder, uids);
            server.json(c, 200, new JsonObject());
        });
        // Labels: UserLabelList {Status, Result[UserLabel {Id, n, c}]}
        server.route("GET", "/prefs/v1/labels", c -> {
            JsonArray list = new JsonArray();
            labels(c.user()).values().forEach(list::add);
            server.json(c, 200, answer(list));
        });
        server.route("POST", "/prefs/v1/labels", c -> {
            StubServer.User user = c.user();
            Map<Integer, JsonObject> mine = labels(user);
            if (mine.size() >= (user.plus ? PLUS_LABEL_LIMIT : LABEL_LIMIT)) throw new StubServer.Fail(403, "label_limit");
            JsonObject label = label(nextLabelId++, c.json());
            mine.put(label.get("Id").getAsInt(), label);
            server.json(c, 200, answer(label));
        });
        server.route("PUT", "/prefs/v1/labels/(\\d+)", c -> {
            Map<Integer, JsonObject> mine = labels(c.user());
            int id = Integer.parseInt(c.group(1));
            if (!mine.containsKey(id)) throw new StubServer.Fail(404, "label_not_found");
            mine.put(id, label(id, c.json()));
            server.json(c, 200, answer(mine.get(id)));
        });
        server.route("DELETE", "/prefs/v1/labels/(\\d+)", c -> {
            if (labels(c.user()).remove(Integer.parseInt(c.group(1))) == null) throw new StubServer.Fail(404, "label_not_found");
            server.json(c, 200, new JsonObject());
        });
    }

    private Map<Integer, JsonObject> labels(StubServer.User user) {
        return labels.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }

    private static JsonObject label(int id, JsonObject body) {
        JsonObject label = new JsonObject();
        label.addProperty("Id", id);
        label.addProperty("n", body.get("n").getAsString());
        label.addProperty("c", body.get("c").getAsString());
        return label;
    }

    private static JsonObject answer(com.google.gson.JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", 200);
        answer.add("Result", result);
        return answer;
    }

    // ---- for tests ----

    /** Turns Mail Plus on or off for the user (the profile's activeTransaction follows it). */
    public void setPlus(String email, boolean plus) {
        synchronized (server) {
            server.users.get(email.toLowerCase()).plus = plus;
        }
    }

    /** The user's folder names. */
    public List<String> folders(String email) {
        synchronized (server) {
            return List.copyOf(server.users.get(email.toLowerCase()).folders.keySet());
        }
    }

    /** Copies of the user's labels {Id, n, c}, in creation order. */
    public List<JsonObject> labels(String email) {
        synchronized (server) {
            return labels(server.users.get(email.toLowerCase())).values().stream().map(JsonObject::deepCopy).toList();
        }
    }
}
