// Stand-in for com.google.firebase:firebase-database, which no registry serves. Values are kept in
// memory in this process, keyed by their path; nothing is synchronised with a server.
package com.google.firebase.database;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final Map<String, Object> values = new ConcurrentHashMap<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        // Path kept verbatim, so "/a" and "a" differ; Firebase normalizes both.
        return new DatabaseReference(this, path);
    }
}
