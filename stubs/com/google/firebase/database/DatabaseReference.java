// Stand-in for com.google.firebase:firebase-database (DatabaseReference), which no registry serves.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference {
    private static final AtomicLong lastPushId = new AtomicLong();

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** A child under a new key; keys grow with time, so children sort in the order they were pushed. */
    public DatabaseReference push() {
        // Keys are base-36 millisecond counts, unlike Firebase's 20-character push IDs.
        long id = lastPushId.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
        return new DatabaseReference(database, path + "/" + Long.toString(id, 36));
    }

    public Task<Void> setValue(Object value) {
        if (value == null) {
            database.values.remove(path);
        } else {
            database.values.put(path, value);
        }
        // Already complete; Firebase's task completes when the server commits the write.
        return Tasks.forResult(null);
    }
}
