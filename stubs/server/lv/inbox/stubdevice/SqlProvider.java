/*
 * Base of the stand-ins for the device's contacts and calendar providers, which Robolectric does not have: tables in
 * an in-memory SQLite database, each path segment naming a table (written) and the view read for it. As on a device,
 * the account_name/account_type query parameters limit a call to that account; writes of an ordinary caller mark the
 * rows dirty and its deletes only flag the rows deleted, while a sync adapter (caller_is_syncadapter=true) writes as
 * given and deletes for real.
 */
package lv.inbox.stubdevice;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

abstract class SqlProvider extends ContentProvider {
    SQLiteDatabase db;

    /** The CREATE statements. */
    abstract String[] schema();

    /** The view read for a table (a table is its own view). */
    abstract String view(String table);

    /** Whether the table's rows carry dirty and deleted. */
    boolean tracked(String table) {
        return view(table).equals(table);
    }

    /** After a write of the rows of a table: the rows it touches elsewhere (their owners) follow. */
    void written(String table, List<Long> ids, boolean sync) {}

    /** Before the rows of a table are deleted for real. */
    void deleting(String table, List<Long> ids) {}

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String sql : schema()) db.execSQL(sql);
        return true;
    }

    static boolean sync(Uri uri) {
        return "true".equals(uri.getQueryParameter("caller_is_syncadapter"));
    }

    /** The rows of the uri's view (its id, its account) that the selection picks. */
    List<Long> ids(Uri uri, String selection, String[] args) {
        List<Long> ids = new ArrayList<>();
        try (Cursor c = query(uri, new String[]{"_id"}, selection, args, null)) {
            while (c.moveToNext()) ids.add(c.getLong(0));
        }
        return ids;
    }

    /** Extra conditions of a path beyond table and id, e.g. a mime type; null for none. */
    String pathFilter(List<String> segments) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        List<String> where = new ArrayList<>();
        List<String> args = new ArrayList<>();
        if (segments.size() > 1 && segments.get(1).matches("\\d+")) {
            where.add("_id = ?");
            args.add(segments.get(1));
        }
        String filter = pathFilter(segments);
        if (filter != null) where.add(filter);
        for (String column : new String[]{"account_name", "account_type"}) {
            String value = uri.getQueryParameter(column);
            if (value == null) continue;
            where.add(column + " = ?");
            args.add(value);
        }
        if (selection != null) where.add("(" + selection + ")");
        if (selectionArgs != null) args.addAll(List.of(selectionArgs));
        return db.query(view(segments.get(0)), projection, where.isEmpty() ? null : String.join(" AND ", where),
                args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getPathSegments().get(0);
        values = new ContentValues(values);
        if (view(table).equals(table)) {
            for (String column : new String[]{"account_name", "account_type"}) {
                if (!values.containsKey(column) && uri.getQueryParameter(column) != null) values.put(column, uri.getQueryParameter(column));
            }
        }
        if (!sync(uri) && tracked(table)) values.put("dirty", 1);
        long id = db.insertOrThrow(table, null, values);
        written(table, List.of(id), sync(uri));
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = uri.getPathSegments().get(0);
        List<Long> ids = ids(uri, selection, selectionArgs);
        values = new ContentValues(values);
        if (!sync(uri) && tracked(table) && !values.containsKey("dirty")) values.put("dirty", 1);
        for (long id : ids) db.update(table, values, "_id = ?", new String[]{String.valueOf(id)});
        written(table, ids, sync(uri));
        getContext().getContentResolver().notifyChange(uri, null);
        return ids.size();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = uri.getPathSegments().get(0);
        List<Long> ids = ids(uri, selection, selectionArgs);
        if (!sync(uri) && tracked(table)) {
            ContentValues deleted = new ContentValues();
            deleted.put("deleted", 1);
            deleted.put("dirty", 1);
            for (long id : ids) db.update(table, deleted, "_id = ?", new String[]{String.valueOf(id)});
        } else {
            deleting(table, ids);
            for (long id : ids) db.delete(table, "_id = ?", new String[]{String.valueOf(id)});
            written(table, ids, sync(uri));
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ids.size();
    }

    @Override
    public String getType(Uri uri) {
        // Every uri gives a null type in this stub, unlike the device's providers, which return
        // the directory or item MIME type of the uri.
        return null;
    }
}
