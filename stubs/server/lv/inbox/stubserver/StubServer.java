/*
 * The stand-in for the app's servers. The app talks to its maker's hosts under *.example (the
 * login/OAuth host, the mail API "MAPI" and others), none of which can be had. With the system
 * property inbox.server set, the app sends every request for such a host here instead, with the
 * same path and query and the header X-Original-Host. This one server keeps users, tokens,
 * folders and messages in memory and answers each call by doing its work on that state.
 * Calls are routed by path; X-Original-Host is only needed where two hosts share a path.
 */
package lv.inbox.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Requests go through dispatch, which runs the first route whose pattern matches the raw path and
 * whose method matches, while holding the server's lock, the same lock the public seeding methods
 * take. A thrown Fail becomes a JSON error with its own status, while a JSON parse error or
 * IllegalStateException becomes 400 and any other exception 500. A folder's highestModseq rises
 * with each store, flag change and expunge, and qsync reports what rose past the caller's value,
 * using vanished for expunged msguids. Sign-in hands out single-use codes, then rotating refresh
 * tokens and expiring access tokens, which Call.token checks.
 */
public final class StubServer {
    /** The folders every new mailbox starts with. */
    static final List<String> STANDARD_FOLDERS =
            List.of("INBOX", "INBOX/sent", "INBOX/draft", "INBOX/trash", "INBOX/spam");
    /** Quota of a new mailbox, in kilobytes (the app shows total * 10^-6 as GB). */
    static final long DEFAULT_QUOTA_KB = 5_000_000;
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000;

    static final class User {
        final String email;
        final long id;
        final long domainId;
        String password;
        boolean plus;
        long quotaTotalKb = DEFAULT_QUOTA_KB;
        long otherUsedKb; // storage taken besides the messages
        byte[] avatar;
        final Map<String, Folder> folders = new LinkedHashMap<>();
        final Map<String, Set<String>> blacklists = new HashMap<>(); // device id -> folders without push

        User(String email, String password, long id, long domainId) {
            this.email = email;
            this.password = password;
            this.id = id;
            this.domainId = domainId;
        }
    }

    static final class Folder {
        final String name;
        long uidValidity = System.currentTimeMillis() / 1000;
        long uidNext = 1;
        long highestModseq = 1;
        int recent;
        final List<JsonObject> messages = new ArrayList<>();
        /** Expunged msguids with the mod-seq of their expunge, for the next deltas. */
        final Map<Long, Long> vanished = new LinkedHashMap<>();

        Folder(String name) {
            this.name = name;
        }
    }

    /** One sign-in: its refresh token rotates on each use; logout revokes it and its access tokens. */
    static final class Session {
        final User user;
        String refreshToken;
        boolean revoked;

        Session(User user) {
            this.user = user;
        }
    }

    record Token(Session session, long expiresAt) {}

    record Code(User user, String clientId, long expiresAt) {}

    /** An answer other than success; the dispatcher sends it as {"error": ...}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String error) {
            super(error);
            this.status = status;
        }
    }

    interface Handler {
        void handle(Call call) throws IOException;
    }

    record Route(String method, Pattern path, Handler handler) {}

    private final HttpServer http;
    private final ExecutorService executor;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>(); // by lower-case e-mail
    public final ContactsCalls contacts = new ContactsCalls(this);
    public final CalendarCalls calendars = new CalendarCalls(this);
    private final Map<String, Long> domains = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>(); // by refresh token
    private final Map<String, Token> tokens = new HashMap<>(); // by access token
    private final Map<String, JsonObject> pushDevices = new LinkedHashMap<>(); // by device id
    private long tokenLifetimeSeconds = 3600;
    public final FolderCalls folderCalls = new FolderCalls(this); // folder management and labels
    public final PromoCalls promo;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);

        // Login / OAuth host
        route("GET", "/oauth2/authorize", c -> loginPage(c, 200, null));
        route("POST", "/oauth2/authorize", this::authorize);
        route("GET", "/oauth2/callback", c -> html(c, 200, "<p>Signed in.</p>"));
        route("POST", "/oauth2/token", this::token);
        route("GET", "/api/pub/user/logout", this::logout);
        route("GET", "/api/pub/user/data", this::userData);
        route("GET", "/api/pub/user/avatar", this::avatar);
        route("PUT", "/api/pub/user/avatar", this::uploadAvatar);
        // Mail API
        route("GET", "/mailbox/([^/]+)/info", this::mailboxInfo);
        route("POST", "/tokens", this::registerPush);
        route("DELETE", "/tokens/deviceid/([^/]+)", this::unregisterPush);
        route("GET", "/tokens/blacklist/devices/([^/]+)", this::blacklist);
        route("POST", "/tokens/blacklist/devices/([^/]+)", c -> {
            c.user().blacklists.computeIfAbsent(c.group(1), d -> new TreeSet<>()).add(c.json().get("folder").getAsString());
            json(c, 200, new JsonObject());
        });
        route("DELETE", "/tokens/blacklist/devices/([^/]+)(?:/([^/]+))?", c -> {
            Set<String> folders = c.user().blacklists.getOrDefault(c.group(1), new TreeSet<>());
            if (c.path.group(2) == null) folders.clear();
            else folders.remove(c.group(2));
            json(c, 200, new JsonObject());
        });
        route("GET", "/mailbox/([^/]+)/folders", this::folders);
        route("GET", "/mailbox/([^/]+)/folders/([^/]+)", c -> json(c, 200, folderJson(c.user(), folder(c))));
        route("GET", "/v2/mailbox/([^/]+)/folders/([^/]+)/status", c -> json(c, 200, folderJson(c.user(), folder(c))));
        route("GET", "/mailbox/([^/]+)/folders/([^/]+)/_qsync", this::qsync);
        route("POST", "/mailbox/([^/]+)/folders/([^/]+)/msguids", this::fetchByUids);
        route("GET", "/mailbox/([^/]+)/folders/([^/]+)/msguids", this::allUids);
        route("GET", "/mailbox/([^/]+)/folders/([^/]+)/messages", this::searchFolder);
        route("PUT", "/mailbox/([^/]+)/folders/([^/]+)/messages", this::updateFlags);
        route("DELETE", "/mailbox/([^/]+)/folders/([^/]+)/messages", this::deleteMessages);
        route("POST", "/mailbox/([^/]+)/folders/([^/]+)/messages/_move", this::moveMessages);
        route("DELETE", "/mailbox/([^/]+)/folders/([^/]+)/_recent", c -> {
            folder(c).recent = 0;
            json(c, 200, new JsonObject());
        });
        route("POST", "/mailbox/batch", this::purgeBatch);
        ComposeCalls.register(this);
        ReaderCalls.register(this);
        MailboxCalls.register(this);
        promo = new PromoCalls(this);
        SettingsCalls.register(this);
    }

    // ---- starting, seeding and looking in (for tests and main) ----

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the stand-in server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Adds a user with the standard folders and an empty mailbox; an existing user gets the new password. */
    public synchronized void addUser(String email, String password) {
        User user = users.get(email.toLowerCase());
        if (user != null) {
            user.password = password;
            return;
        }
        String domain = email.substring(email.indexOf('@') + 1).toLowerCase();
        long domainId = domains.computeIfAbsent(domain, d -> (long) domains.size() + 1);
        user = new User(email, password, 1000 + users.size(), domainId);
        for (String name : STANDARD_FOLDERS) {
            user.folders.put(name, new Folder(name));
        }
        users.put(email.toLowerCase(), user);
    }

    /** Lifetime of access tokens issued from now on. */
    public synchronized void setTokenLifetimeSeconds(long seconds) {
        tokenLifetimeSeconds = seconds;
    }

    /** Revokes every session of the user: its refresh tokens answer 400, its access tokens 401. */
    public synchronized void revokeTokens(String email) {
        for (Session session : sessions.values()) {
            session.revoked |= session.user.email.equalsIgnoreCase(email);
        }
        sessions.values().removeIf(session -> session.revoked);
    }

    /** The number of the user's sessions (sign-ins) that are neither logged out nor revoked. */
    public synchronized int sessionCount(String email) {
        return (int) sessions.values().stream().filter(s -> s.user.email.equalsIgnoreCase(email)).count();
    }

    /** Device ids registered for push. */
    public synchronized Set<String> pushDeviceIds() {
        return new TreeSet<>(pushDevices.keySet());
    }

    /** Delivers a message into the user's folder (new, unseen, recent); returns its msguid. */
    public synchronized long addMessage(String email, String folderName, String from, String subject, String... flags) {
        JsonObject message = new JsonObject();
        JsonObject sender = new JsonObject();
        sender.addProperty("personal", from.substring(0, from.indexOf('@')));
        sender.addProperty("address", from);
        JsonArray senders = new JsonArray();
        senders.add(sender);
        message.add("from", senders);
        JsonObject recipient = new JsonObject();
        recipient.addProperty("address", email);
        JsonArray recipients = new JsonArray();
        recipients.add(recipient);
        message.add("to", recipients);
        message.addProperty("subject", subject);
        String date = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH).format(new Date());
        for (String key : List.of("date", "datetime", "recievedDate", "recievedDateTime")) {
            message.addProperty(key, date);
        }
        message.addProperty("size", 1000 + subject.length());
        message.addProperty("hasAttachments", false);
        message.addProperty("internalEmail", domains.containsKey(from.substring(from.indexOf('@') + 1).toLowerCase())); // sent from within the service
        JsonArray flagList = new JsonArray();
        for (String flag : flags) flagList.add(flag);
        message.add("flags", flagList);
        Folder folder = users.get(email.toLowerCase()).folders.get(folderName);
        folder.recent++;
        return store(folder, message);
    }

    /** As addMessage, for a promotion: the envelope carries {id, config}, config being the key of the promotion's styles. */
    public synchronized long addPromotion(String email, String folderName, String from, String subject, String config) {
        long uid = addMessage(email, folderName, from, subject);
        List<JsonObject> stored = users.get(email.toLowerCase()).folders.get(folderName).messages;
        JsonObject promotion = new JsonObject();
        promotion.addProperty("id", String.valueOf(uid));
        promotion.addProperty("config", config);
        stored.get(stored.size() - 1).add("promotion", promotion);
        return uid;
    }

    /**
     * As addMessage, with an HTML body, extra header lines ("Name: value") and attachments (file name to bytes).
     * "To:" and "Cc:" lines (addresses separated by commas) are the envelope's recipients.
     */
    public synchronized long addMessage(String email, String folderName, String from, String subject, String html,
                                        Map<String, byte[]> attachments, String... headers) {
        long uid = addMessage(email, folderName, from, subject);
        List<JsonObject> stored = users.get(email.toLowerCase()).folders.get(folderName).messages;
        JsonObject message = stored.get(stored.size() - 1);
        ReaderCalls.content(message, html, attachments, headers);
        for (String header : headers) {
            String name = header.substring(0, header.indexOf(':')).trim().toLowerCase();
            if (!name.equals("to") && !name.equals("cc")) continue;
            JsonArray addresses = new JsonArray();
            for (String address : header.substring(header.indexOf(':') + 1).split(",")) {
                JsonObject recipient = new JsonObject();
                recipient.addProperty("address", address.trim());
                addresses.add(recipient);
            }
            message.add(name, addresses);
        }
        return uid;
    }

    /** Copies of the messages in the user's folder, oldest first. */
    public synchronized List<JsonObject> messages(String email, String folderName) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject message : users.get(email.toLowerCase()).folders.get(folderName).messages) {
            copies.add(message.deepCopy());
        }
        return copies;
    }

    /** java lv.inbox.stubserver.StubServer [port] [email:password ...] */
    public static void main(String[] args) throws InterruptedException {
        int first = args.length > 0 && args[0].matches("\\d+") ? 1 : 0;
        StubServer server = start(first == 1 ? Integer.parseInt(args[0]) : 8089);
        List<String> seeds = args.length > first
                ? List.of(args).subList(first, args.length) : List.of("user@mailhost.example:secret");
        for (String seed : seeds) {
            int colon = seed.indexOf(':');
            if (colon < 1) throw new IllegalArgumentException("Expected email:password, got " + seed);
            server.addUser(seed.substring(0, colon), seed.substring(colon + 1));
        }
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    // ---- the calls ----

    /** The login page: a form for e-mail and password that posts back with the request's parameters. */
    private void loginPage(Call c, int status, String error) throws IOException {
        if (!"code".equals(c.param("response_type")) || blank(c.param("client_id"))) {
            html(c, 400, "<p>Invalid authorization request: response_type=code and client_id are required.</p>");
            return;
        }
        StringBuilder form = new StringBuilder("<form method=\"post\" action=\"/oauth2/authorize\">\n");
        Map<String, String> hidden = new LinkedHashMap<>(c.params);
        hidden.remove("email");
        hidden.remove("password");
        // The app names no redirect target; the redirect then goes back to the host it called.
        hidden.putIfAbsent("redirect_uri", c.origin() + "/oauth2/callback");
        hidden.forEach((name, value) -> form.append("<input type=\"hidden\" name=\"").append(esc(name))
                .append("\" value=\"").append(esc(value)).append("\">\n"));
        form.append("<label>E-mail <input type=\"email\" name=\"email\" value=\"")
                .append(esc(c.param("email") == null ? "" : c.param("email"))).append("\"></label><br>\n")
                .append("<label>Password <input type=\"password\" name=\"password\"></label><br>\n")
                .append("<button type=\"submit\">Log in</button>\n</form>");
        html(c, status, (error == null ? "" : "<p class=\"error\">" + esc(error) + "</p>\n") + form);
    }

    /** The login form's post: right e-mail and password redirect with a one-time code and the caller's state. */
    private void authorize(Call c) throws IOException {
        User user = users.get(String.valueOf(c.param("email")).toLowerCase());
        if (user == null || !user.password.equals(c.param("password"))
                || !"code".equals(c.param("response_type")) || blank(c.param("client_id"))) {
            loginPage(c, 200, "Wrong e-mail or password.");
            return;
        }
        String code = newSecret();
        codes.put(code, new Code(user, c.param("client_id"), System.currentTimeMillis() + CODE_LIFETIME_MS));
        String target = blank(c.param("redirect_uri")) ? c.origin() + "/oauth2/callback" : c.param("redirect_uri");
        // The code goes last: the app takes everything after "code=" up to a '#'.
        String location = target + (target.contains("?") ? "&" : "?")
                + (c.param("state") == null ? "" : "state=" + enc(c.param("state")) + "&") + "code=" + code;
        c.ex.getResponseHeaders().set("Location", location);
        html(c, 302, "<p>Signed in: <a href=\"" + esc(location) + "\">continue</a>.</p>");
    }

    /** OAuth2 token: authorization_code (single-use codes) and refresh_token (rotating) grants. */
    private void token(Call c) throws IOException {
        String grant = c.param("grant_type");
        Session session;
        if ("authorization_code".equals(grant)) {
            Code code = c.param("code") == null ? null : codes.remove(c.param("code"));
            if (code == null || code.expiresAt() < System.currentTimeMillis()) throw new Fail(400, "invalid_grant");
            if (c.param("client_id") != null && !c.param("client_id").equals(code.clientId())) {
                throw new Fail(400, "invalid_client");
            }
            session = new Session(code.user());
        } else if ("refresh_token".equals(grant)) {
            session = c.param("refresh_token") == null ? null : sessions.remove(c.param("refresh_token"));
            if (session == null) throw new Fail(400, "invalid_grant");
        } else {
            throw new Fail(400, "unsupported_grant_type");
        }
        session.refreshToken = newSecret();
        sessions.put(session.refreshToken, session);
        String accessToken = newSecret();
        tokens.put(accessToken, new Token(session, System.currentTimeMillis() + tokenLifetimeSeconds * 1000));
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", accessToken);
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("expires_in", tokenLifetimeSeconds);
        answer.addProperty("refresh_token", session.refreshToken);
        json(c, 200, answer);
    }

    /** Logout: ends the caller's session, so its refresh and access tokens stop working. */
    private void logout(Call c) throws IOException {
        Session session = c.token().session();
        session.revoked = true;
        sessions.remove(session.refreshToken);
        json(c, 200, new JsonObject());
    }

    /** Mailbox info of the token's user (the path's user is not trusted: sign-in passes a placeholder). */
    private void mailboxInfo(Call c) throws IOException {
        User user = c.user();
        long usedBytes = 0;
        for (Folder folder : user.folders.values()) {
            for (JsonObject message : folder.messages) {
                usedBytes += message.has("size") ? message.get("size").getAsLong() : 0;
            }
        }
        JsonObject quota = new JsonObject();
        quota.addProperty("used", user.otherUsedKb + (usedBytes + 1023) / 1024);
        quota.addProperty("total", user.quotaTotalKb);
        JsonObject info = new JsonObject();
        info.addProperty("email", user.email);
        info.addProperty("isPlus", user.plus);
        info.add("quota", quota);
        json(c, 200, info);
    }

    /** The profile as UserDataApiService.UserData reads it. */
    private void userData(Call c) throws IOException {
        User user = c.user();
        String local = user.email.substring(0, user.email.indexOf('@'));
        JsonObject privacy = new JsonObject();
        for (String key : List.of("isNameAccepted", "isAgeAccepted", "isGenderAccepted", "isLocationAccepted")) {
            privacy.addProperty(key, true);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", user.id);
        data.addProperty("username", local);
        data.addProperty("domainName", user.email.substring(local.length() + 1));
        data.addProperty("domainId", user.domainId);
        data.addProperty("forename", local);
        data.addProperty("surname", "");
        data.addProperty("avatarUrl", c.origin() + "/api/pub/user/avatar");
        data.addProperty("avatarDirty", false);
        data.addProperty("lastSync", 0);
        data.add("privacy", privacy);
        data.addProperty("language", "en");
        data.addProperty("age", 0);
        data.addProperty("activeTransaction", user.plus ? "plus-" + user.id : null);
        json(c, 200, data);
    }

    private void avatar(Call c) throws IOException {
        User user = c.user();
        if (user.avatar == null) throw new Fail(404, "no_avatar");
        send(c, 200, "image/jpeg", user.avatar);
    }

    /** Avatar upload: {"image": base64 JPEG}. */
    private void uploadAvatar(Call c) throws IOException {
        User user = c.user();
        JsonElement image = c.json().get("image");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(image.getAsString());
        } catch (RuntimeException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) throw new Fail(400, "invalid_image");
        user.avatar = bytes;
        json(c, 200, new JsonObject());
    }

    /** Push registration (GCMRegister: token, deviceId, deviceName, appVersionCode, users, provider). */
    private void registerPush(Call c) throws IOException {
        User user = c.user();
        JsonObject registration = c.json();
        JsonElement deviceId = registration.get("deviceId");
        if (deviceId == null || deviceId.isJsonNull() || blank(deviceId.getAsString())) {
            throw new Fail(400, "deviceId_required");
        }
        registration.addProperty("registeredBy", user.email);
        pushDevices.put(deviceId.getAsString(), registration);
        json(c, 200, new JsonObject());
    }

    private void unregisterPush(Call c) throws IOException {
        c.user();
        pushDevices.remove(c.group(1)); // unregistering is idempotent: the app unregisters on logout and on removal
        json(c, 200, new JsonObject());
    }

    /** The device's folders with push notifications off: {email, deviceId, folders: {fullname: {name}}}. */
    private void blacklist(Call c) throws IOException {
        JsonObject folders = new JsonObject();
        for (String name : c.user().blacklists.getOrDefault(c.group(1), Set.of())) {
            JsonObject folder = new JsonObject();
            folder.addProperty("name", name);
            folders.add(name, folder);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("email", c.user().email);
        answer.addProperty("deviceId", c.group(1));
        answer.add("folders", folders);
        json(c, 200, answer);
    }

    // ---- the mailbox ----

    /** The caller's folder named by the path's second group. */
    Folder folder(Call c) {
        Folder folder = c.user().folders.get(c.group(2));
        if (folder == null) throw new Fail(404, "folder_not_found");
        return folder;
    }

    static long store(Folder folder, JsonObject message) {
        long uid = folder.uidNext++;
        message.addProperty("msguid", uid);
        message.addProperty("msgno", uid);
        message.addProperty("folder", folder.name);
        message.addProperty("modseq", ++folder.highestModseq);
        folder.messages.add(message);
        return uid;
    }

    private static JsonObject state(Folder folder) {
        JsonObject state = new JsonObject();
        state.addProperty("highestmodseq", folder.highestModseq);
        state.addProperty("uidvalidity", folder.uidValidity);
        return state;
    }

    static boolean hasFlag(JsonObject message, String flag) {
        for (JsonElement f : message.getAsJsonArray("flags")) {
            if (f.getAsString().equals(flag)) return true;
        }
        return false;
    }

    /** A folder as the lists answer it; it has push unless one of the user's devices has it on its blacklist. */
    private JsonObject folderJson(User user, Folder folder) {
        JsonObject json = new JsonObject();
        json.addProperty("href", "/mailbox/folders/" + enc(folder.name));
        json.addProperty("name", folder.name.substring(folder.name.lastIndexOf('/') + 1));
        json.addProperty("fullname", folder.name);
        json.add("state", state(folder));
        json.addProperty("unread", folder.messages.stream().filter(m -> !hasFlag(m, "SEEN")).count());
        json.addProperty("recent", folder.recent);
        json.addProperty("notifications", user.blacklists.values().stream().noneMatch(off -> off.contains(folder.name)));
        return json;
    }

    private void folders(Call c) throws IOException {
        JsonArray list = new JsonArray();
        User user = c.user();
        user.folders.values().forEach(folder -> list.add(folderJson(user, folder)));
        json(c, 200, list);
    }

    static JsonObject messageList(List<JsonObject> messages) {
        JsonArray array = new JsonArray();
        messages.forEach(array::add);
        JsonObject list = new JsonObject();
        list.add("messages", array);
        return list;
    }

    /** Changes since the caller's highestmodseq: vanished msguids, and flags of changed or new messages. */
    private void qsync(Call c) throws IOException {
        Folder folder = folder(c);
        long since = Long.parseLong(c.param("highestmodseq"));
        JsonArray vanished = new JsonArray();
        folder.vanished.forEach((uid, modseq) -> {
            if (modseq > since) vanished.add(uid);
        });
        JsonArray changes = new JsonArray();
        for (JsonObject message : folder.messages) {
            if (message.get("modseq").getAsLong() <= since) continue;
            JsonObject change = new JsonObject();
            change.add("msguid", message.get("msguid"));
            change.add("flags", message.get("flags"));
            changes.add(change);
        }
        JsonObject delta = new JsonObject();
        delta.add("vanishedMsguids", vanished);
        delta.add("flagChanges", changes);
        JsonObject answer = new JsonObject();
        answer.add("state", state(folder));
        answer.add("delta", delta);
        json(c, 200, answer);
    }

    private static Set<Long> uids(JsonElement array) {
        Set<Long> uids = new TreeSet<>();
        if (array != null) array.getAsJsonArray().forEach(e -> uids.add(e.getAsLong()));
        return uids;
    }

    private void fetchByUids(Call c) throws IOException {
        Folder folder = folder(c);
        Set<Long> wanted = uids(c.json().get("msguids"));
        json(c, 200, messageList(folder.messages.stream()
                .filter(m -> wanted.contains(m.get("msguid").getAsLong())).toList()));
    }

    private void allUids(Call c) throws IOException {
        Folder folder = folder(c);
        JsonArray uids = new JsonArray();
        for (int i = folder.messages.size() - 1; i >= 0; i--) uids.add(folder.messages.get(i).get("msguid")); // newest first
        JsonObject set = new JsonObject();
        set.addProperty("fetch", true);
        set.add("msguids", uids);
        set.add("state", state(folder));
        json(c, 200, set);
    }

    /** Search by the query's IMAP-style searchTerms: SUBJECT word (in subject or addresses), UNSEEN, FLAGGED; newest first. */
    private void searchFolder(Call c) throws IOException {
        Folder folder = folder(c);
        List<String> terms = new ArrayList<>();
        if (c.param("query") != null) {
            JsonParser.parseString(c.param("query")).getAsJsonObject().getAsJsonArray("searchTerms")
                    .forEach(t -> terms.add(t.getAsString()));
        }
        int subject = terms.indexOf("SUBJECT");
        String word = subject >= 0 && subject + 1 < terms.size() ? terms.get(subject + 1).toLowerCase() : "";
        List<JsonObject> found = new ArrayList<>();
        for (int i = folder.messages.size() - 1; i >= 0; i--) {
            JsonObject message = folder.messages.get(i);
            if (message.toString().toLowerCase().contains(word)
                    && !(terms.contains("UNSEEN") && hasFlag(message, "SEEN"))
                    && !(terms.contains("FLAGGED") && !hasFlag(message, "FLAGGED"))) found.add(message);
        }
        int limit = c.param("limit") == null ? 100 : Integer.parseInt(c.param("limit"));
        json(c, 200, messageList(found.subList(0, Math.min(limit, found.size()))));
    }

    /** MultipleMessageUpdate: {update: {flag: {flag, set}}, msguids}. */
    private void updateFlags(Call c) throws IOException {
        Folder folder = folder(c);
        JsonObject body = c.json();
        JsonObject flag = body.getAsJsonObject("update").getAsJsonObject("flag");
        String name = flag.get("flag").getAsString();
        boolean set = flag.get("set").getAsBoolean();
        Set<Long> wanted = uids(body.get("msguids"));
        for (JsonObject message : folder.messages) {
            if (!wanted.contains(message.get("msguid").getAsLong()) || hasFlag(message, name) == set) continue;
            JsonArray flags = message.getAsJsonArray("flags");
            if (set) flags.add(name);
            else flags.remove(new com.google.gson.JsonPrimitive(name));
            message.addProperty("modseq", ++folder.highestModseq);
        }
        json(c, 200, new JsonObject());
    }

    static List<JsonObject> expunge(Folder folder, Set<Long> uids) {
        List<JsonObject> removed = new ArrayList<>();
        folder.messages.removeIf(m -> uids.contains(m.get("msguid").getAsLong()) && removed.add(m));
        for (JsonObject message : removed) {
            folder.vanished.put(message.get("msguid").getAsLong(), ++folder.highestModseq);
        }
        return removed;
    }

    /** Delete: msguids=[1,2] expunges them from the folder. */
    private void deleteMessages(Call c) throws IOException {
        Folder folder = folder(c);
        expunge(folder, uids(JsonParser.parseString(String.valueOf(c.param("msguids")))));
        json(c, 200, new JsonObject());
    }

    /** Move (MessagesMove {msguids, toFolder}): the messages get new msguids in the target folder. */
    private void moveMessages(Call c) throws IOException {
        Folder from = folder(c);
        JsonObject body = c.json();
        Folder to = c.user().folders.get(body.get("toFolder").getAsString());
        if (to == null) throw new Fail(404, "folder_not_found");
        for (JsonObject message : expunge(from, uids(body.get("msguids")))) {
            store(to, message);
        }
        json(c, 200, new JsonObject());
    }

    /** PurgeBatch[]: each entry {folder, msguids, uidexpunge} expunges those msguids. */
    private void purgeBatch(Call c) throws IOException {
        User user = c.user();
        for (JsonElement entry : JsonParser.parseString(new String(c.body, StandardCharsets.UTF_8)).getAsJsonArray()) {
            Folder folder = user.folders.get(entry.getAsJsonObject().get("folder").getAsString());
            if (folder == null) throw new Fail(404, "folder_not_found");
            expunge(folder, uids(entry.getAsJsonObject().get("msguids")));
        }
        json(c, 200, new JsonObject());
    }

    // ---- plumbing ----

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), handler));
    }

    private void dispatch(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.path().matcher(path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!route.method().equals(ex.getRequestMethod())) continue;
                Call call = new Call(ex, m);
                synchronized (this) {
                    route.handler().handle(call);
                }
                return;
            }
            throw new Fail(pathKnown ? 405 : 404, pathKnown ? "method_not_allowed" : "not_found");
        } catch (Fail f) {
            if (f.status == 401) ex.getResponseHeaders().set("WWW-Authenticate", "Bearer error=\"invalid_token\"");
            error(ex, f.status, f.getMessage());
        } catch (JsonParseException | IllegalStateException e) {
            error(ex, 400, "invalid_body");
        } catch (Exception e) {
            error(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void error(HttpExchange ex, int status, String error) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        try {
            send(ex, status, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // the client is gone
        }
    }

    /** One request: the path's groups, the parameters (query, then form fields), the body and the caller. */
    final class Call {
        final HttpExchange ex;
        final Matcher path;
        final byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();

        Call(HttpExchange ex, Matcher path) throws IOException {
            this.ex = ex;
            this.path = path;
            this.body = ex.getRequestBody().readAllBytes();
            parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String encoded) {
            if (encoded == null || encoded.isEmpty()) return;
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        String param(String name) {
            return params.get(name);
        }

        String group(int i) {
            return URLDecoder.decode(path.group(i).replace("+", "%2B"), StandardCharsets.UTF_8);
        }

        JsonObject json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }

        /** The host the app meant to call (https://<X-Original-Host>), or this server when called directly. */
        String origin() {
            String host = ex.getRequestHeaders().getFirst("X-Original-Host");
            return host == null ? url() : "https://" + host;
        }

        /** The caller's unexpired access token, from "Authorization: Bearer" or the access_token parameter. */
        Token token() {
            String header = ex.getRequestHeaders().getFirst("Authorization");
            String value = header != null && header.regionMatches(true, 0, "Bearer ", 0, 7)
                    ? header.substring(7).trim() : param("access_token");
            Token token = value == null ? null : tokens.get(value);
            if (token != null && token.expiresAt() <= System.currentTimeMillis()) tokens.remove(value);
            if (token == null || token.session().revoked || token.expiresAt() <= System.currentTimeMillis()) {
                throw new Fail(401, "invalid_token");
            }
            return token;
        }

        User user() {
            return token().session().user;
        }
    }

    void json(Call c, int status, JsonElement body) throws IOException {
        send(c, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    void html(Call c, int status, String content) throws IOException {
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Mail</title></head><body>\n"
                + content + "\n</body></html>\n";
        send(c, status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    void send(Call c, int status, String type, byte[] body) throws IOException {
        send(c.ex, status, type, body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private String newSecret() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
