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
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    /** The folders every new mailbox starts with. */
    static final List<String> STANDARD_FOLDERS =
            List.of("INBOX", "INBOX/sent", "INBOX/drafts", "INBOX/trash", "INBOX/spam");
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
        byte[] avatar;
        final Map<String, Folder> folders = new LinkedHashMap<>();

        User(String email, String password, long id, long domainId) {
            this.email = email;
            this.password = password;
            this.id = id;
            this.domainId = domainId;
        }
    }

    static final class Folder {
        final String name;
        final long uidValidity = System.currentTimeMillis() / 1000;
        long uidNext = 1;
        final List<JsonObject> messages = new ArrayList<>();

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
    private final Map<String, User> users = new LinkedHashMap<>(); // by lower-case e-mail
    private final Map<String, Long> domains = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>(); // by refresh token
    private final Map<String, Token> tokens = new HashMap<>(); // by access token
    private final Map<String, JsonObject> pushDevices = new LinkedHashMap<>(); // by device id
    private long tokenLifetimeSeconds = 3600;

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
        quota.addProperty("used", (usedBytes + 1023) / 1024);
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

    // ---- plumbing ----

    private void route(String method, String path, Handler handler) {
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

    private void json(Call c, int status, JsonElement body) throws IOException {
        send(c, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void html(Call c, int status, String content) throws IOException {
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Mail</title></head><body>\n"
                + content + "\n</body></html>\n";
        send(c, status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private void send(Call c, int status, String type, byte[] body) throws IOException {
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

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
