/*
 * Turns a content URI into a string path, asking its provider for one column at a time.
 */
package lv.inbox.mailapp.activity.outbox.service;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

/**
 * Finds a file path for a content URI: the media file path when the provider has one, otherwise
 * the display name, otherwise the URI's own path.
 */
public class MediaContentResolver {

    public static String getPath(Context context, Uri uri) {
        // Providers that do not fill DATA return null or throw, and queryColumn turns both into
        // null so the next fallback is tried.
        String path = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
        if (path == null) {
            path = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        }
        // A URI whose provider has neither column ends with its own path segment, which need not
        // be a real file.
        return path != null ? path : uri.getPath();
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        // The cursor is closed even on the early return; only the first row's single column is
        // read.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // the provider has no such column
        }
        return null;
    }
}
