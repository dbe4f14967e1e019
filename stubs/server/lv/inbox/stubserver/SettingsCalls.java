/*
 * The stand-in server's calls for the settings screen: deleting the account (login host) and the mailer's send,
 * which the feedback form uses (a recipient that is a user here gets the mail in INBOX).
 */
package lv.inbox.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SettingsCalls {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");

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
        s.route("POST", "/message/send", c -> send(s, c));
    }

    /** Whether the server still has this user. */
    public static boolean hasUser(StubServer s, String email) {
        synchronized (s) {
            return s.users.containsKey(email.toLowerCase());
        }
    }

    /** multipart/form-data: to[i], subject, message and file parts; each recipient that is a user here gets it. */
    private static void send(StubServer s, StubServer.Call c) throws IOException {
        StubServer.User sender = c.user();
        String type = String.valueOf(c.ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.contains("boundary=")) throw new StubServer.Fail(400, "multipart_required");
        String body = new String(c.body, StandardCharsets.ISO_8859_1);
        List<String> to = new ArrayList<>();
        String subject = "", text = "";
        JsonArray files = new JsonArray();
        for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) continue;
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher file = FILE.matcher(part.substring(0, split));
            if (file.find()) {
                JsonObject attachment = new JsonObject();
                attachment.addProperty("name", file.group(1));
                attachment.addProperty("size", value.length());
                files.add(attachment);
                continue;
            }
            value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            if (name.group(1).matches("(to|cc|bcc)\\[\\d+]")) to.add(value.replaceAll(".*<(.*)>.*", "$1").trim());
            else if (name.group(1).equals("subject")) subject = value;
            else if (name.group(1).equals("message")) text = value;
        }
        if (to.isEmpty()) throw new StubServer.Fail(400, "recipient_required");
        for (String address : to) {
            StubServer.User user = s.users.get(address.toLowerCase());
            if (user == null) continue;
            long uid = s.addMessage(user.email, "INBOX", sender.email, subject);
            for (JsonObject message : user.folders.get("INBOX").messages) {
                if (message.get("msguid").getAsLong() != uid) continue;
                message.addProperty("text", text);
                message.addProperty("hasAttachments", files.size() > 0);
                message.add("attachments", files);
            }
        }
        s.json(c, 200, new JsonObject());
    }
}
