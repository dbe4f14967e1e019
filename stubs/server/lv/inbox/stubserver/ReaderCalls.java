/*
 * The stand-in server's calls for reading a message (the message screen): the v2 message fetch with
 * its body and attachment list, the raw source, an attachment by its href and the read receipt; and
 * the spam actions on a message: block sender, not spam, report, and the unsubscribe options of its
 * List-Unsubscribe header. A seeded message keeps its body, extra headers and attachments under the
 * keys "_html", "_headers" and "_parts" (see StubServer.addMessage), which the models do not read.
 */
package lv.inbox.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ReaderCalls {
    private static final String MESSAGE = "/mailbox/([^/]+)/folders/([^/]+)/messages/(\\d+)";
    private static final Pattern UNSUBSCRIBE = Pattern.compile("<((?:mailto:|https?:)[^>]+)>");

    /** How many senders a user's spam filter can block. */
    private static final int SPAM_FILTER_LIMIT = 50;

    private final StubServer server;
    /** Senders each user blocked, in lower case; their messages carry the attribute "blacklisted". */
    private final Map<StubServer.User, Set<String>> blocked = new HashMap<>();

    private ReaderCalls(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        ReaderCalls calls = new ReaderCalls(server);
        server.route("GET", "/v2" + MESSAGE, calls::fetch);
        server.route("GET", MESSAGE + "/raw", c -> server.send(c, 200, "message/rfc822", calls.source(calls.message(c))));
        server.route("GET", MESSAGE + "/attachments/(\\d+)", calls::attachment);
        server.route("POST", "/v2" + MESSAGE + "/receipt/read", calls::receipt);
        server.route("POST", "/v2" + MESSAGE + "/blockSender", c -> {
            JsonObject message = calls.message(c);
            Set<String> senders = calls.blocked.computeIfAbsent(c.user(), u -> new TreeSet<>());
            if (senders.size() >= SPAM_FILTER_LIMIT && !senders.contains(sender(message))) throw new StubServer.Fail(507, "spam_filter_limit_reached");
            senders.add(sender(message));
            StubServer.expunge(server.folder(c), Set.of(message.get("msguid").getAsLong()));
            server.json(c, 200, new JsonObject());
        });
        server.route("POST", "/v2" + MESSAGE + "/notSpam", c -> calls.move(c, "INBOX"));
        server.route("POST", "/v2" + MESSAGE + "/report", c -> calls.move(c, "INBOX/spam"));
        server.route("POST", "/v2" + MESSAGE + "/unsubscribe", calls::unsubscribe);
    }

    /** Gives a seeded message its body, extra header lines and attachments (file name to bytes). */
    static void content(JsonObject message, String html, Map<String, byte[]> attachments, String... headers) {
        message.addProperty("_html", html);
        JsonArray lines = new JsonArray();
        for (String h : headers) lines.add(h);
        message.add("_headers", lines);
        JsonArray parts = new JsonArray();
        attachments.forEach((name, bytes) -> {
            JsonObject part = new JsonObject();
            part.addProperty("id", parts.size() + 1);
            part.addProperty("name", name);
            String mime = URLConnection.guessContentTypeFromName(name);
            part.addProperty("mime", mime == null ? "application/octet-stream" : mime);
            part.addProperty("data", Base64.getEncoder().encodeToString(bytes));
            parts.add(part);
        });
        message.add("_parts", parts);
        message.addProperty("hasAttachments", !attachments.isEmpty());
    }

    /** The message named by the path's third group in the caller's folder. */
    private JsonObject message(StubServer.Call c) {
        long uid = Long.parseLong(c.group(3));
        for (JsonObject message : server.folder(c).messages) {
            if (message.get("msguid").getAsLong() == uid) return message;
        }
        throw new StubServer.Fail(404, "message_not_found");
    }

    private static String sender(JsonObject message) {
        return message.getAsJsonArray("from").get(0).getAsJsonObject().get("address").getAsString().toLowerCase();
    }

    /** The value of the seeded header, or null. */
    private static String header(JsonObject message, String name) {
        if (!message.has("_headers")) return null;
        for (JsonElement h : message.getAsJsonArray("_headers")) {
            String line = h.getAsString();
            if (line.regionMatches(true, 0, name + ":", 0, name.length() + 1)) return line.substring(name.length() + 1).trim();
        }
        return null;
    }

    private static JsonArray parts(JsonObject message) {
        return message.has("_parts") ? message.getAsJsonArray("_parts") : new JsonArray();
    }

    /** Message: the envelope with the HTML body (cut to maxlen), attachments with hrefs, attributes, readReceipt; peek=false marks it seen. */
    private void fetch(StubServer.Call c) throws java.io.IOException {
        JsonObject stored = message(c);
        StubServer.Folder folder = server.folder(c);
        if ("false".equals(c.param("peek")) && !StubServer.hasFlag(stored, "SEEN")) {
            stored.getAsJsonArray("flags").add("SEEN");
            stored.addProperty("modseq", ++folder.highestModseq);
        }
        JsonObject message = stored.deepCopy();
        message.keySet().removeIf(key -> key.startsWith("_"));
        String text = stored.has("_html") ? stored.get("_html").getAsString() : "";
        if (c.param("maxlen") != null) text = text.substring(0, (int) Math.min(text.length(), Long.parseLong(c.param("maxlen"))));
        message.addProperty("messageText", text);
        message.addProperty("html", true);
        JsonArray attachments = new JsonArray();
        for (JsonElement p : parts(stored)) {
            JsonObject part = p.getAsJsonObject().deepCopy();
            part.addProperty("size", Base64.getDecoder().decode(part.remove("data").getAsString()).length);
            part.addProperty("href", "/mailbox/" + StubServer.enc(c.user().email) + "/folders/" + StubServer.enc(folder.name)
                    + "/messages/" + stored.get("msguid").getAsLong() + "/attachments/" + part.get("id").getAsInt());
            attachments.add(part);
        }
        message.add("attachments", attachments);
        JsonArray attributes = new JsonArray();
        if (blocked.getOrDefault(c.user(), Set.of()).contains(sender(stored))) attributes.add("blacklisted");
        message.add("attributes", attributes);
        message.addProperty("readReceipt", header(stored, "Disposition-Notification-To") != null);
        server.json(c, 200, message);
    }

    /** The message as RFC 822 text: its headers, then the body, with the attachments as base64 parts. */
    private byte[] source(JsonObject message) {
        JsonObject from = message.getAsJsonArray("from").get(0).getAsJsonObject();
        StringBuilder s = new StringBuilder("From: ").append(from.get("personal").getAsString())
                .append(" <").append(from.get("address").getAsString()).append(">\r\n");
        s.append("To: ").append(message.getAsJsonArray("to").get(0).getAsJsonObject().get("address").getAsString()).append("\r\n");
        s.append("Subject: ").append(message.get("subject").getAsString()).append("\r\nDate: ").append(message.get("date").getAsString()).append("\r\n");
        if (message.has("_headers")) message.getAsJsonArray("_headers").forEach(h -> s.append(h.getAsString()).append("\r\n"));
        String html = message.has("_html") ? message.get("_html").getAsString() : "";
        s.append("MIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"part\"\r\n\r\n--part\r\n")
                .append("Content-Type: text/html; charset=utf-8\r\n\r\n").append(html).append("\r\n");
        for (JsonElement p : parts(message)) {
            JsonObject part = p.getAsJsonObject();
            s.append("--part\r\nContent-Type: ").append(part.get("mime").getAsString()).append("; name=\"").append(part.get("name").getAsString())
                    .append("\"\r\nContent-Transfer-Encoding: base64\r\n\r\n").append(part.get("data").getAsString()).append("\r\n");
        }
        return s.append("--part--\r\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private void attachment(StubServer.Call c) throws java.io.IOException {
        JsonObject message = message(c);
        for (JsonElement p : parts(message)) {
            JsonObject part = p.getAsJsonObject();
            if (part.get("id").getAsString().equals(c.group(4))) {
                server.send(c, 200, part.get("mime").getAsString(), Base64.getDecoder().decode(part.get("data").getAsString()));
                return;
            }
        }
        throw new StubServer.Fail(404, "attachment_not_found");
    }

    /** Sends the read receipt the sender asked for: the message gets the $MDNSent keyword. */
    private void receipt(StubServer.Call c) throws java.io.IOException {
        JsonObject message = message(c);
        if (header(message, "Disposition-Notification-To") == null) throw new StubServer.Fail(400, "no_receipt_requested");
        if (!StubServer.hasFlag(message, "$MDNSent")) {
            message.getAsJsonArray("flags").add("$MDNSent");
            message.addProperty("modseq", ++server.folder(c).highestModseq);
        }
        server.json(c, 200, new JsonObject());
    }

    /** Moves the message into the target folder, where it gets a new msguid. */
    private void move(StubServer.Call c, String target) throws java.io.IOException {
        JsonObject message = message(c);
        StubServer.Folder to = c.user().folders.get(target);
        if (to == server.folder(c)) throw new StubServer.Fail(400, "already_in_folder");
        StubServer.expunge(server.folder(c), Set.of(message.get("msguid").getAsLong()));
        StubServer.store(to, message);
        server.json(c, 200, new JsonObject());
    }

    /** Unsubscribe {unsubscribe: {mailto, http}} from the message's List-Unsubscribe header; without one, {}. */
    private void unsubscribe(StubServer.Call c) throws java.io.IOException {
        String list = header(message(c), "List-Unsubscribe");
        JsonObject answer = new JsonObject();
        if (list != null) {
            JsonObject options = new JsonObject();
            Matcher m = UNSUBSCRIBE.matcher(list);
            while (m.find()) options.addProperty(m.group(1).startsWith("mailto:") ? "mailto" : "http", m.group(1));
            answer.add("unsubscribe", options);
        }
        server.json(c, 200, answer);
    }
}
