/*
 * The stand-in server's calls for writing mail: the sender's identities and signature (login host),
 * sending a multipart message and saving a draft (mail API), stored as ReaderCalls keeps bodies
 * and attachments ("_html", "_parts") so that the reader's fetch serves them.
 * Registered from StubServer's constructor; works on that server's users and folders.
 */
package lv.inbox.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes the identity, signature, send and draft-save calls onto the server's in-memory users and
 * folders. send and saveDraft both build the message through compose, which splits the
 * multipart/form-data body into parts: file parts become attachments with base64 data, to/cc/bcc
 * fields become address objects, and the listed attachments of a referenced message are copied in
 * with the next free ids. send stores a copy without bcc in the INBOX of each distinct recipient
 * who is a user here, stores a SEEN copy in INBOX/sent, and adds the requested flag to the
 * referenced message. saveDraft stores one SEEN, DRAFT copy in the folder named by the path. A
 * malformed multipart body or an invalid recipient address ends the call with a 400 Fail.
 */
final class ComposeCalls {
    private static final Pattern ADDRESS = Pattern.compile("[^@\\s<>\"]+@[^@\\s<>\"]+\\.[^@\\s<>\"]+");

    private final StubServer server;

    private ComposeCalls(StubServer server) {
        this.server = server;
    }

    static void register(StubServer s) {
        ComposeCalls calls = new ComposeCalls(s);
        s.route("GET", "/api/pub/user/identities", calls::identities);
        s.route("GET", "/api/1/user/identity/identity", c -> s.json(c, 200, identity(c.user())));
        s.route("GET", "/api/pub/user/signatures/([^/]+)", calls::signature);
        s.route("POST", "/message/send", calls::send);
        s.route("POST", "/mailbox/([^/]+)/folders/([^/]+)/messages", calls::saveDraft);
    }

    /** The user's one identity: name from the address, the address, and the user's signature. */
    private static JsonObject identity(StubServer.User user) {
        JsonObject identity = new JsonObject();
        identity.addProperty("fullname", user.email.substring(0, user.email.indexOf('@')));
        identity.addProperty("fromemail", user.email);
        identity.addProperty("signature_id", String.valueOf(user.id));
        identity.addProperty("sigFirst", false);
        identity.addProperty("extended_names", 0);
        return identity;
    }

    private void identities(StubServer.Call c) throws java.io.IOException {
        JsonArray list = new JsonArray();
        list.add(identity(c.user()));
        JsonObject alias = new JsonObject();
        alias.addProperty("default_identity", 0);
        alias.add("identities", list);
        server.json(c, 200, alias);
    }

    /** Only the caller's own signature (id = user id); a new user's signature is empty. */
    private void signature(StubServer.Call c) throws java.io.IOException {
        StubServer.User user = c.user();
        if (!c.group(1).equals(String.valueOf(user.id))) throw new StubServer.Fail(404, "signature_not_found");
        JsonObject signature = new JsonObject();
        signature.addProperty("id", user.id);
        signature.addProperty("userId", user.id);
        signature.addProperty("signature", "");
        signature.addProperty("is_editable", true);
        server.json(c, 200, signature);
    }

    /** One part of a multipart/form-data body. */
    private record Part(String name, String filename, String type, byte[] data) {
        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static List<Part> parts(StubServer.Call c) {
        String type = String.valueOf(c.ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!type.startsWith("multipart/form-data") || !b.find()) throw new StubServer.Fail(400, "multipart_expected");
        // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the body.
        String body = new String(c.body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + b.group(1);
        List<Part> parts = new ArrayList<>();
        int at = body.indexOf(delimiter);
        while (at >= 0 && !body.startsWith("--", at + delimiter.length())) {
            int headersEnd = body.indexOf("\r\n\r\n", at);
            int next = body.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) throw new StubServer.Fail(400, "invalid_multipart");
            String headers = body.substring(at, headersEnd);
            byte[] data = body.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
            parts.add(new Part(header(headers, "name"), header(headers, "filename"), ct.find() ? ct.group(1).trim() : null, data));
            at = next + 2;
        }
        return parts;
    }

    private static String header(String headers, String key) {
        Matcher m = Pattern.compile("; " + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    /** "Name <a@b.example>" or "a@b.example" as {personal, address}; anything else is refused. */
    private static JsonObject address(String value) {
        int lt = value.lastIndexOf('<');
        String address = lt >= 0 ? value.substring(lt + 1, value.lastIndexOf('>')).trim() : value.trim();
        if (!ADDRESS.matcher(address).matches()) throw new StubServer.Fail(400, "invalid_recipient");
        JsonObject json = new JsonObject();
        String personal = lt > 0 ? value.substring(0, lt).trim().replaceAll("^\"|\"$", "") : "";
        if (!personal.isEmpty()) json.addProperty("personal", personal);
        json.addProperty("address", address);
        return json;
    }

    /**
     * The message the multipart fields describe, from the caller: recipients, subject, HTML body,
     * the file parts as attachments (with their bytes base64 in "data") and the attachments of
     * the referenced message named by ref-message.attachment-refs[i].
     */
    private JsonObject compose(StubServer.Call c, StubServer.User user) {
        Map<String, JsonArray> recipients = new LinkedHashMap<>();
        for (String kind : List.of("to", "cc", "bcc")) recipients.put(kind, new JsonArray());
        JsonObject message = new JsonObject();
        JsonArray attachments = new JsonArray();
        Map<String, String> fields = new LinkedHashMap<>();
        for (Part part : parts(c)) {
            if (part.filename() != null) {
                JsonObject attachment = new JsonObject();
                attachment.addProperty("id", attachments.size() + 1);
                attachment.addProperty("name", part.filename());
                attachment.addProperty("mime", part.type());
                attachment.addProperty("data", Base64.getEncoder().encodeToString(part.data()));
                attachments.add(attachment);
            } else if (part.name().matches("(to|cc|bcc)\\[\\d+]")) {
                recipients.get(part.name().substring(0, part.name().indexOf('['))).add(address(part.text()));
            } else if (part.name().startsWith("ref-message.attachment-refs[")) {
                fields.merge("attachment-refs", part.text(), (a, b) -> a + "," + b);
            } else {
                fields.put(part.name(), part.text());
            }
        }
        JsonObject ref = referenced(user, fields);
        if (ref != null && fields.containsKey("attachment-refs") && ref.has("_parts")) {
            List<String> ids = List.of(fields.get("attachment-refs").split(","));
            ref.getAsJsonArray("_parts").forEach(a -> {
                if (!ids.contains(a.getAsJsonObject().get("id").getAsString())) return;
                JsonObject copy = a.getAsJsonObject().deepCopy();
                copy.addProperty("id", attachments.size() + 1);
                attachments.add(copy);
            });
        }
        JsonObject from = new JsonObject();
        from.addProperty("personal", fields.getOrDefault("personal-from", ""));
        from.addProperty("address", fields.getOrDefault("email-from", user.email));
        JsonArray senders = new JsonArray();
        senders.add(from);
        message.add("from", senders);
        recipients.forEach(message::add);
        message.addProperty("subject", fields.getOrDefault("subject", ""));
        message.addProperty("_html", fields.getOrDefault("message", ""));
        message.addProperty("html", "HTML".equals(fields.get("texttype")));
        String date = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH).format(new Date());
        for (String key : List.of("date", "datetime", "recievedDate", "recievedDateTime")) message.addProperty(key, date);
        message.addProperty("size", c.body.length);
        message.addProperty("hasAttachments", attachments.size() > 0);
        message.add("_parts", attachments);
        message.add("flags", new JsonArray());
        return message;
    }

    /** The caller's message named by ref-message.folder and ref-message.msguid, or null. */
    private static JsonObject referenced(StubServer.User user, Map<String, String> fields) {
        StubServer.Folder folder = user.folders.get(fields.get("ref-message.folder"));
        if (folder == null || fields.get("ref-message.msguid") == null) return null;
        long uid = Long.parseLong(fields.get("ref-message.msguid"));
        return folder.messages.stream().filter(m -> m.get("msguid").getAsLong() == uid).findFirst().orElse(null);
    }

    /**
     * Sends: a copy into each recipient's INBOX that is a user here (others are outside this
     * server), a seen copy into the sender's INBOX/sent, and the flag (ANSWERED, FORWARDED) on the
     * referenced message.
     */
    private void send(StubServer.Call c) throws java.io.IOException {
        StubServer.User user = c.user();
        JsonObject message = compose(c, user);
        if (message.getAsJsonArray("to").size() + message.getAsJsonArray("cc").size()
                + message.getAsJsonArray("bcc").size() == 0) throw new StubServer.Fail(400, "no_recipients");
        List<String> delivered = new ArrayList<>();
        for (String kind : List.of("to", "cc", "bcc")) {
            message.getAsJsonArray(kind).forEach(r -> {
                String address = r.getAsJsonObject().get("address").getAsString().toLowerCase();
                StubServer.User recipient = server.users.get(address);
                if (recipient == null || delivered.contains(address)) return;
                delivered.add(address);
                JsonObject copy = message.deepCopy();
                copy.remove("bcc");
                StubServer.Folder inbox = recipient.folders.get("INBOX");
                inbox.recent++;
                StubServer.store(inbox, copy);
            });
        }
        JsonObject sent = message.deepCopy();
        sent.getAsJsonArray("flags").add("SEEN");
        StubServer.store(user.folders.get("INBOX/sent"), sent);
        Map<String, String> fields = new LinkedHashMap<>();
        for (Part part : parts(c)) if (part.filename() == null) fields.put(part.name(), part.text());
        JsonObject ref = referenced(user, fields);
        String flag = fields.get("flag");
        if (ref != null && flag != null && !StubServer.hasFlag(ref, flag)) {
            ref.getAsJsonArray("flags").add(flag);
            ref.addProperty("modseq", ++user.folders.get(ref.get("folder").getAsString()).highestModseq);
        }
        server.json(c, 200, new JsonObject());
    }

    /** Saves the message, seen and marked as a draft, into the caller's folder of the path. */
    private void saveDraft(StubServer.Call c) throws java.io.IOException {
        StubServer.User user = c.user();
        if (!user.email.equalsIgnoreCase(c.group(1))) throw new StubServer.Fail(403, "forbidden");
        StubServer.Folder folder = user.folders.get(c.group(2));
        if (folder == null) throw new StubServer.Fail(404, "folder_not_found");
        JsonObject draft = compose(c, user);
        draft.getAsJsonArray("flags").add("SEEN");
        draft.getAsJsonArray("flags").add("DRAFT");
        JsonObject answer = new JsonObject();
        answer.addProperty("msguid", StubServer.store(folder, draft));
        server.json(c, 200, answer);
    }
}
