// Stand-in for com.google.firebase:firebase-config (FirebaseRemoteConfig), which no registry serves.
// Values come from the defaults XML given to setDefaultsAsync; fetchAndActivate fetches the project's
// values from the stand-in server that the inbox.server setting names and activates them over the defaults.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private volatile Map<String, String> activated = new ConcurrentHashMap<>();
    private final Executor fetcher = Executors.newSingleThreadExecutor();
    private volatile FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Stored but never read, so fetches here skip the minimum-interval throttling Firebase
        // applies.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Reads the {@code <entry><key/><value/></entry>} pairs of an XML resource as defaults. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value != null ? value : "");
                        key = value = null;
                    }
                    tag = null;
                }
            }
            return Tasks.forResult(null);
        } catch (XmlPullParserException | IOException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Fetches the project's values (POST /v1/projects/{project}/namespaces/firebase:fetch, answered as
     * {entries: {key: value}}) and activates them in place of the ones fetched before; the task fails when
     * the server can't be reached. Without the inbox.server setting there is no server: nothing is fetched
     * and the task succeeds with false.
     */
    public Task<Boolean> fetchAndActivate() {
        String server = System.getProperty("inbox.server");
        if (server == null) {
            return Tasks.forResult(false);
        }
        String project = FirebaseApp.getInstance().getOptions().getProjectId();
        return Tasks.call(fetcher, () -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(server + "/v1/projects/" + project + "/namespaces/firebase:fetch").openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("X-Original-Host", "firebaseremoteconfig.googleapis.com");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new JSONObject().put("appId", FirebaseApp.getInstance().getOptions().getApplicationId()).toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                // A failed fetch fails with IOException here; Firebase fails with
                // FirebaseRemoteConfigServerException.
                throw new IOException("Fetch failed: HTTP " + connection.getResponseCode());
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JSONObject entries = new JSONObject(body).optJSONObject("entries");
            if (entries == null) {
                entries = new JSONObject();
            }
            Map<String, String> fetched = new ConcurrentHashMap<>();
            for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fetched.put(key, entries.getString(key));
            }
            boolean changed = !fetched.equals(activated);
            // Kept only in memory, so after a restart reads fall back to defaults; Firebase
            // persists activated values.
            activated = fetched;
            return changed;
        });
    }

    public boolean getBoolean(String key) {
        return getValue(key).asBoolean();
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        String value = activated.get(key);
        return new FirebaseRemoteConfigValue(value != null ? value : defaults.get(key));
    }
}
