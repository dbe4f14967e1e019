/*
 * The stand-in's calls for promotions and Mail Plus: the ads host's banner slots, promotion styles and
 * impression pings, the version constraints (versions.json), the remote config's values, the purchase
 * call, and the test calls that seed a user's quota use and Mail Plus flag.
 */
package lv.inbox.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public final class PromoCalls {
    private final StubServer server;
    /** Banner slots (app_top, app_mquota) by id: the ad the ads host serves in each. */
    private final Map<String, JsonObject> banners = new TreeMap<>();
    /** Promotion styles by config key: {read: {ico, text, background}, unread: {...}}. */
    private final Map<String, JsonObject> promotions = new TreeMap<>();
    /** Impression pings received, by slot id. */
    private final Map<String, Integer> impressions = new TreeMap<>();
    private long minVersion;
    private final JsonArray bannedVersions = new JsonArray();
    private int purchaseAttempts;
    /** The remote config's values by key (the app's defaults stand where none is set). */
    private final Map<String, String> remoteConfig = new TreeMap<>();

    PromoCalls(StubServer server) {
        this.server = server;
        for (String slot : new String[] {"app_top", "app_mquota"}) {
            JsonObject ad = new JsonObject();
            ad.addProperty("url", "/banners/" + slot + ".html");
            ad.addProperty("width", 320);
            ad.addProperty("height", slot.equals("app_top") ? 50 : 480);
            ad.addProperty("impression", "/emiter/impression?id=" + slot);
            ad.addProperty("ttl", 60);
            ad.addProperty("timer", 5);
            banners.put(slot, ad);
        }
        JsonObject promotion = new JsonObject();
        promotion.add("read", style("#F2F2F2"));
        promotion.add("unread", style("#FFE9C7"));
        promotions.put("1", promotion);
        server.route("GET", "/emiter/bx_appl.js", this::ads);
        server.route("GET", "/emiter/impression", c -> {
            impressions.merge(String.valueOf(c.param("id")), 1, Integer::sum);
            server.json(c, 200, new JsonObject());
        });
        server.route("GET", "/banners/([^/]+)\\.html", c -> server.html(c, 200, "<a href=\"https://mailapp.example/buy\">Mail Plus</a>"));
        server.route("GET", "/versions.json", this::versions);
        server.route("POST", "/v1/projects/([^/]+)/namespaces/firebase:fetch", this::remoteConfig);
        server.route("POST", "/api/google/create", this::purchase);
    }

    private static JsonObject style(String background) {
        JsonObject style = new JsonObject();
        style.addProperty("ico", "/banners/promotion.png");
        style.addProperty("text", "#202020");
        style.addProperty("background", background);
        return style;
    }

    // ---- test calls ----

    /** Sets how much of the user's quota is taken (besides the messages), in percent of the total. */
    public void setQuotaUse(String email, int percent) {
        synchronized (server) {
            StubServer.User user = server.users.get(email.toLowerCase());
            user.otherUsedKb = user.quotaTotalKb * percent / 100;
        }
    }

    /** Makes the user a Mail Plus subscriber or not: the only way the flag changes. */
    public void setMailPlus(String email, boolean plus) {
        synchronized (server) {
            server.users.get(email.toLowerCase()).plus = plus;
        }
    }

    /** The lowest version code the server lets run, and version codes it bans. */
    public void setVersions(long min, long... banned) {
        synchronized (server) {
            minVersion = min;
            while (!bannedVersions.isEmpty()) bannedVersions.remove(0);
            for (long code : banned) bannedVersions.add(code);
        }
    }

    public int impressions(String slot) {
        synchronized (server) {
            return impressions.getOrDefault(slot, 0);
        }
    }

    /** The user's uploaded avatar (JPEG bytes), or null. */
    public byte[] avatar(String email) {
        synchronized (server) {
            return server.users.get(email.toLowerCase()).avatar;
        }
    }

    public void setRemoteConfig(String key, String value) {
        synchronized (server) {
            remoteConfig.put(key, value);
        }
    }

    public int purchaseAttempts() {
        synchronized (server) {
            return purchaseAttempts;
        }
    }

    // ---- the calls ----

    /** bx_appl.js?id=: the slot's ad ({slot: {url, width, height, impression, subImpression, ttl, timer}}) or the promotions. */
    private void ads(StubServer.Call c) throws IOException {
        String id = String.valueOf(c.param("id"));
        if (StubServer.blank(c.param("consumer"))) throw new StubServer.Fail(400, "consumer_required");
        JsonObject answer = new JsonObject();
        if (id.equals("app_promotion")) {
            JsonObject list = new JsonObject();
            promotions.forEach(list::add);
            answer.add(id, list);
        } else {
            JsonObject ad = banners.get(id);
            if (ad == null) throw new StubServer.Fail(404, "no_such_slot");
            JsonObject served = ad.deepCopy();
            for (String key : new String[] {"url", "impression"}) served.addProperty(key, c.origin() + ad.get(key).getAsString());
            answer.add(id, served);
        }
        server.json(c, 200, answer);
    }

    /** {android: {min, banned[]}}. */
    private void versions(StubServer.Call c) throws IOException {
        JsonObject android = new JsonObject();
        android.addProperty("min", minVersion);
        android.add("banned", bannedVersions.deepCopy());
        JsonObject answer = new JsonObject();
        answer.add("android", android);
        server.json(c, 200, answer);
    }

    /** The remote config's fetch: {entries: {key: value}, state}. */
    private void remoteConfig(StubServer.Call c) throws IOException {
        // The project in the path and the request body are both ignored, so every caller gets the
        // same values; the real Remote Config fetch answers from the named project's template.
        JsonObject entries = new JsonObject();
        remoteConfig.forEach(entries::addProperty);
        JsonObject answer = new JsonObject();
        answer.add("entries", entries);
        answer.addProperty("state", remoteConfig.isEmpty() ? "NO_TEMPLATE" : "UPDATE");
        server.json(c, 200, answer);
    }

    /** Play purchase confirmation: no purchase token can be verified here, so every one is refused. */
    private void purchase(StubServer.Call c) throws IOException {
        purchaseAttempts++;
        if (StubServer.blank(c.param("purchaseToken"))) throw new StubServer.Fail(400, "purchaseToken_required");
        throw new StubServer.Fail(402, "purchase_not_verified");
    }
}
