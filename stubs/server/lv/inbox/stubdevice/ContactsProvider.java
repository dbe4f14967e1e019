/*
 * Stand-in for the device's contacts provider (authority com.android.contacts), which Robolectric does not have:
 * raw contacts, their data rows and groups, with the columns the app reads and writes, and the aggregate contacts as
 * one per raw contact. A data row's write marks its raw contact dirty (for an ordinary caller) and its structured
 * name gives the raw contact's display name. A raw contact's display photo is the bytes of its photo data row.
 */
package lv.inbox.stubdevice;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

public class ContactsProvider extends SqlProvider {
    private static final String DATA_COLUMNS = "mimetype, data1, data2, data3, data4, data5, data6, data7, data8, data9, "
            + "data10, data11, data12, data13, data14, data15, data_sync1, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0";

    @Override
    String[] schema() {
        return new String[]{
                "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, account_name, account_type, "
                        + "sourceid, sync1, sync2, sync3, sync4, dirty INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0, "
                        + "starred INTEGER DEFAULT 0, display_name)",
                "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, " + DATA_COLUMNS + ")",
                "CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name, account_type, sourceid, sync1, "
                        + "sync2, sync3, sync4, title, notes, group_visible INTEGER DEFAULT 0, dirty INTEGER DEFAULT 0, "
                        + "deleted INTEGER DEFAULT 0)",
                "CREATE VIEW data_view AS SELECT data.*, r.contact_id, r.account_name, r.account_type, r.display_name, r.starred "
                        + "FROM data JOIN raw_contacts r ON data.raw_contact_id = r._id",
                "CREATE VIEW contacts_view AS SELECT contact_id AS _id, display_name, 1 AS in_visible_group "
                        + "FROM raw_contacts WHERE deleted = 0 GROUP BY contact_id",
        };
    }

    @Override
    String view(String table) {
        return table.equals("data") ? "data_view" : table.equals("contacts") ? "contacts_view" : table;
    }

    @Override
    String pathFilter(List<String> segments) {
        return segments.size() > 1 && segments.get(1).equals("emails") ? "mimetype = '" + Email.CONTENT_ITEM_TYPE + "'" : null;
    }

    @Override
    void deleting(String table, List<Long> ids) {
        if (!table.equals("raw_contacts")) return;
        for (long id : ids) db.delete("data", "raw_contact_id = ?", new String[]{String.valueOf(id)});
    }

    @Override
    void written(String table, List<Long> ids, boolean sync) {
        if (table.equals("raw_contacts")) {
            for (long id : ids) db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = ? AND contact_id IS NULL", new Object[]{id});
        } else if (table.equals("data")) {
            // the raw contacts of these rows (deleted rows are gone: every raw contact is brought up to date)
            for (long id : ids) {
                db.execSQL("UPDATE raw_contacts SET display_name = (SELECT data1 FROM data WHERE raw_contact_id = raw_contacts._id "
                        + "AND mimetype = ? LIMIT 1)", new Object[]{StructuredName.CONTENT_ITEM_TYPE});
                if (!sync) {
                    db.execSQL("UPDATE raw_contacts SET dirty = 1 WHERE _id = (SELECT raw_contact_id FROM data WHERE _id = ?)", new Object[]{id});
                }
            }
        }
    }

    /** raw_contacts/{id}/display_photo: the bytes of the raw contact's photo row, from a file as the device gives them. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = db.query("data", new String[]{Photo.PHOTO}, "raw_contact_id = ? AND mimetype = ?",
                new String[]{uri.getPathSegments().get(1), Photo.CONTENT_ITEM_TYPE}, null, null, null)) {
            if (!c.moveToFirst() || c.getBlob(0) == null) throw new FileNotFoundException(uri.toString());
            File file = File.createTempFile("photo", null, getContext().getCacheDir());
            Files.write(file.toPath(), c.getBlob(0));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
    }
}
