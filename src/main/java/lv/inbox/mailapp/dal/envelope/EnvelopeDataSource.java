/*
 * Provides data access for message envelopes stored behind a content provider, with every instance
 * scoped to one account name. Reads build SQL selections with bound arguments, then either copy
 * cursor columns into arrays or return a live Cursor or CursorLoader for the caller to manage.
 * Writes go through update, delete and bulkInsert on URIs from InboxContentUriResolver. Most batch
 * writers call notifyChange on the envelope list URI once, and only when at least one row changed,
 * so observers of that URI reload. Per-folder sync state (highestmodseq and uidvalidity) is kept
 * in SharedPreferences rather than in the provider.
 */
package lv.inbox.mailapp.dal.envelope;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Parcel;

import androidx.annotation.Nullable;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import lv.inbox.mailapp.dal.InboxContentUriResolver;
import lv.inbox.mailapp.rest.model.Envelope;
import lv.inbox.mailapp.rest.model.EnvelopeKey;
import lv.inbox.mailapp.rest.model.FolderDelta;
import lv.inbox.mailapp.rest.model.FolderState;
import lv.inbox.mailapp.rest.model.MsgUIDSet;
import lv.inbox.mailapp.util.AppConf;

public class EnvelopeDataSource {
    /**
     * Used as the SharedPreferences file name, so all instances and accounts share one preferences
     * file.
     */
    private static final String TAG = EnvelopeDataSource.class.getName();
    /**
     * Bound as the "account" selection argument in most queries and stored as "authAccount" in
     * inserted values.
     */
    final private String accountName;
    final private ContentResolver contentResolver;
    /**
     * Passed to every URI lookup and to EnvelopeHelper.cursorToEnvelope, so all calls on one
     * instance address the same provider endpoints.
     */
    final private AppConf appConf;
    final private Context context;

    /**
     * The resolver and AppConf are derived once from the context and reused by every method.
     */
    public EnvelopeDataSource(Context context,
                              String accountName) {
        this.context = context;
        this.accountName = accountName;
        contentResolver = context.getContentResolver();
        appConf = new AppConf(context);
    }

    /**
     * Returns the msguid of every row for this account and folder, in the provider's default
     * order; an empty folder yields a zero-length array.
     */
    public long[] getAllMaguidsInFolder(String folderName) {
        long[] res;
        final Cursor maguidsCursor = contentResolver.query(
                InboxContentUriResolver.getEnvelopeListUri(appConf),
                new String[]{"msguid"}, "(account = ? AND folder = ?)",
                new String[]{accountName, folderName}, null);
        try {
            res = new long[maguidsCursor.getCount()];
            // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
            // runs and the zero-length array is returned.
            maguidsCursor.moveToFirst();
            int i=0;
            while(!maguidsCursor.isAfterLast()) {
                res[i] = maguidsCursor.getLong(0);
                maguidsCursor.moveToNext();
                i++;
            }

        } finally {
            if (maguidsCursor != null)
                maguidsCursor.close();
        }
        return res;
    }

    /**
     * Matches rows whose flags value has bit 1 set. Each key pairs the stored msguid with the
     * folderName argument, not with the folder column.
     */
    public EnvelopeKey[] getAllUnreadEnvelopeKeysKeysInFolder(String folderName) {
        EnvelopeKey[] res;
        final Cursor maguidsCursor = contentResolver.query(
                InboxContentUriResolver.getEnvelopeListUri(appConf),
                new String[]{"msguid"}, "(account = ? AND folder = ?) AND ( (flags & 1) ) ",
                new String[]{accountName, folderName}, null);
        try {
            res = new EnvelopeKey[maguidsCursor.getCount()];
            maguidsCursor.moveToFirst();
            int i=0;
            while(!maguidsCursor.isAfterLast()) {
                res[i] = EnvelopeKey.create(maguidsCursor.getLong(0), folderName);
                maguidsCursor.moveToNext();
                i++;
            }

        } finally {
            if (maguidsCursor != null)
                maguidsCursor.close();
        }
        return res;
    }

    /**
     * Despite the name, this reads the "_id" row id, not msguid. A row matches when bit 1 of flags
     * is set or its state equals 0, so for example a row with flags 0 and state 0 is included.
     */
    public long[] getUnreadMaguidsInFolder(String folderName) {
        long[] res;
        final Cursor maguidsCursor = contentResolver.query(
                InboxContentUriResolver.getEnvelopeListUri(appConf),
                new String[]{"_id"}, "account = ? AND folder = ? AND ((flags & 1) = 1 OR state = ?) ",
                new String[]{accountName, folderName, Integer.toString(0)}, null);
        try {
            res = new long[maguidsCursor.getCount()];
            maguidsCursor.moveToFirst();
            int i=0;
            while(!maguidsCursor.isAfterLast()) {
                res[i] = maguidsCursor.getLong(0);
                maguidsCursor.moveToNext();
                i++;
            }

        } finally {
            if (maguidsCursor != null)
                maguidsCursor.close();
        }
        return res;
    }

    /**
     * Unlike the folder variant, this has no folder condition and spans all folders of the account
     * with state 2. thisFlag is concatenated into the SQL, so every bit of it must be set:
     * thisFlag 5 gives "(flags & 5) = 5", which needs bits 1 and 4.
     */
    public CursorLoader getCursorLoaderForEnvelopesInTrash(int thisFlag, String query) {
        String where = "account = ? AND state = ? AND (flags & " + thisFlag + ") = " + thisFlag + " ";
        String[] whereArgs = new String[]{accountName, Integer.toString(2)};
        // Built before the null check but only used when query is non-null.
        String[] queryArgs = new String[] { query, query };
        if (query != null) {
            where += " AND (efrom LIKE '%' || ? || '%' OR esubject LIKE '%' || ? || '%')";
            // Arguments must follow placeholder order: account, state, then the two LIKE terms.
            // For query "bob" the result is [account, "2", "bob", "bob"], and the '%' || ? || '%'
            // pattern makes each LIKE a substring match.
            List<String> l1 = Arrays.asList(whereArgs);
            List<String> l2 = Arrays.asList(queryArgs);
            List<String> all = new LinkedList<>();
            all.addAll(l1);
            all.addAll(l2);
            whereArgs = all.toArray(new String[0]);
        }

        return new CursorLoader(context, InboxContentUriResolver.getEnvelopeListUri(appConf),
                EnvelopeTable.ALL_COLUMNS,
                where,
                whereArgs,
                "recievedUnixTime DESC, msguid DESC");
    }

    /**
     * Same selection as the trash loader, with an added folder condition and the recipient column
     * eto searched as a third LIKE term, hence three copies of query.
     */
    public CursorLoader getCursorLoaderForEnvelopesByFolderFlagAndQuery(String folder, int thisFlag, String query) {
        String where = "account = ? AND folder = ? AND state = ? AND (flags & " + thisFlag + ") = " + thisFlag + " ";
        String[] whereArgs = new String[]{accountName, folder, Integer.toString(2)};
        String[] queryArgs = new String[] { query, query, query };
        if (query != null) {
            where += " AND (efrom LIKE '%' || ? || '%' OR esubject LIKE '%' || ? || '%' OR eto LIKE '%' || ? || '%')";
            List<String> l1 = Arrays.asList(whereArgs);
            List<String> l2 = Arrays.asList(queryArgs);
            List<String> all = new LinkedList<>();
            all.addAll(l1);
            all.addAll(l2);
            whereArgs = all.toArray(new String[all.size()]);
        }


        return new CursorLoader(context, InboxContentUriResolver.getEnvelopeListUri(appConf),
                EnvelopeTable.ALL_COLUMNS,
                where,
                whereArgs,
                "recievedUnixTime DESC, msguid DESC");
    }
    /**
     * A null folder drops the folder condition, so results span all folders of the account. The
     * returned Cursor is owned by the caller, who must close it.
     */
    public Cursor getCursorForEnvelopesByFolderFlagAndQuery(String folder, int thisFlag, @Nullable String query) {
        String folderExpression = folder == null ? "" : "folder = ? AND ";
        String where = "account = ? AND " + folderExpression +
                "state = ? AND (flags & " + thisFlag + ") = " + thisFlag + " ";
        // The argument array is chosen by the same test that chose the folder clause, which keeps
        // the argument count equal to the placeholder count: two arguments without a folder, three
        // with one.
        String[] whereArgs = folderExpression.isEmpty() ?
                new String[]{accountName, Integer.toString(2)} :
                new String[]{accountName, folder, Integer.toString(2)};
        String[] queryArgs = new String[] { query, query, query };
        if (query != null) {
            where += " AND (efrom LIKE '%' || ? || '%' OR esubject LIKE '%' || ? || '%' OR eto LIKE '%' || ? || '%')";
            List<String> l1 = Arrays.asList(whereArgs);
            List<String> l2 = Arrays.asList(queryArgs);
            List<String> all = new LinkedList<>();
            all.addAll(l1);
            all.addAll(l2);
            whereArgs = all.toArray(new String[all.size()]);
        }


        return contentResolver.query(InboxContentUriResolver.getEnvelopeListUri(appConf),
                EnvelopeTable.ALL_COLUMNS,
                where,
                whereArgs,
                "recievedUnixTime DESC, msguid DESC");
    }

    /**
     * Uses only the row count, so any folder with at least one row for this account reports false
     * whatever its state or flags.
     */
    public boolean isEmpty(String folder) {
        final Cursor cursor = contentResolver.query(
                InboxContentUriResolver.getEnvelopeListUri(appConf),
                EnvelopeTable.ALL_COLUMNS, "account = ? AND folder = ?",
                new String[]{accountName, folder}, "_id DESC");
        try {
            return cursor.getCount() == 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The msguid array is reversed in place before serializing, then stored as a single blob row
     * together with the account and folder. Returns bulkInsert's count of inserted rows.
     */
    public int saveMsgUIDSet(String folderName, MsgUIDSet msgUIDSet) {
        long[] msguids = reverse(msgUIDSet.getMsguids());
        ContentValues cv1 = new ContentValues();
        cv1.put("authAccount", accountName);
        cv1.put("folder", folderName);
        cv1.put("msg_uid_set", serialize(msguids));
        return contentResolver.bulkInsert(InboxContentUriResolver.getEnvelopeSaveMsgUidsUri(appConf),
                new ContentValues[]{cv1});
    }

    /**
     * Writes an explicit length and then writeLongArray, which writes its own length prefix too.
     * The first count lets unserialize size the array before readLongArray, which expects an array
     * whose length matches the stored prefix.
     */
    public static byte[] serialize(long[] array) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInt(array.length);
            parcel.writeLongArray(array);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }
    /**
     * The input must come from serialize. For example, an array {7, 9} is written as a count of 2
     * followed by the Parcel's own encoding of the array.
     */
    public static long[] unserialize(byte[] serializedBytes) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(serializedBytes, 0, serializedBytes.length);
            // unmarshall leaves the read position at the end of the data, so it must be rewound
            // before reading.
            parcel.setDataPosition(0);
            long[]res = new long[parcel.readInt()];
            parcel.readLongArray(res);
            return res;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Swaps mirrored pairs up to the midpoint and returns the same array it was given. For
     * {1,2,3,4,5}, i=0 swaps 1 and 5 and i=1 swaps 2 and 4, giving {5,4,3,2,1}, while the middle
     * element stays put.
     */
    private long[] reverse(long[] msguids) {
        for (int i = 0; i < msguids.length / 2; i++) {
            long temp = msguids[i];
            msguids[i] = msguids[msguids.length - 1 - i];
            msguids[msguids.length - 1 - i] = temp;
        }
        return msguids;
    }

    /**
     * Builds one ContentValues per envelope holding its serialized form plus the account, and
     * sends all of them in a single bulkInsert to the update URI; an empty array sends no rows.
     */
    public int saveEnvelopes(Envelope[] envelopes) {
        final int arrayLen = envelopes.length;
        ContentValues[] cvs = new ContentValues[arrayLen];
        for (int i=0; i<arrayLen; i++ ) {
            ContentValues cv1 = new ContentValues();
            cv1.put("envelope", envelopes[i].serialize());
            cv1.put("authAccount", accountName);
            cvs[i] = cv1;
        }

        return contentResolver.bulkInsert(InboxContentUriResolver.getEnvelopesUpdateUri(appConf), cvs);
    }

    /**
     * Issues one delete per row id and sums the counts. It notifies observers once at the end, and
     * only if something was deleted.
     */
    public int deleteByRowids(long[] rowids) {
        int res = 0;
        for (long rowid : rowids) {
            res += contentResolver.delete(
                    InboxContentUriResolver.getEnvelopeListUri(appConf),
                    "account = ? AND _id = ?",
                    new String[]{accountName, Long.toString(rowid)});
        }
        if (res > 0) {
            notifyChange();
        }
        return res;
    }

    public void notifyChange() {
        contentResolver.notifyChange(InboxContentUriResolver.getEnvelopeListUri(appConf), null, false);
    }

    /**
     * Unlike deleteByRowids, this sends no change notification, so callers that need observers
     * refreshed must call notifyChange themselves.
     */
    public int deleteRowById(final long rowid) {
        return contentResolver.delete(
                InboxContentUriResolver.getEnvelopeListUri(appConf),
                "account = ? AND _id = ?",
                new String[]{accountName, Long.toString(rowid)});

    }

    /**
     * Scoped by account and folder as well as msguid. The count sums every matched row and
     * triggers one notification when it is positive.
     */
    public int deleteByMsgUids(String folder, long[] msguids) {
        int res = 0;
        for (long msguid : msguids) {
            res += contentResolver.delete(
                    InboxContentUriResolver.getEnvelopeListUri(appConf),
                    "account = ? AND folder = ? AND msguid = ?",
                    new String[]{accountName, folder, Long.toString(msguid)});
        }
        if (res > 0) {
            contentResolver.notifyChange(InboxContentUriResolver.getEnvelopeListUri(appConf), null, false);
        }
        return res;
    }

    /**
     * Each change overwrites the whole flags column with the converted bit value rather than
     * merging bits. Changes for msguids with no local row match nothing and add 0 to the count.
     */
    public int applyFlagChanges(String folder, FolderDelta.Delta.FlagChange[] flagChanges) {
        int res = 0;
        for (FolderDelta.Delta.FlagChange f : flagChanges) {
            int flags = Envelope.stringFlagToBitFlag(f.flags);
            long msguid = f.msguid;

            ContentValues cv1 = new ContentValues();
            cv1.put("flags", flags);

            res += contentResolver.update(
                    InboxContentUriResolver.getEnvelopeListUri(appConf),
                    cv1,
                    "account = ? AND folder = ? AND msguid = ? ",
                    new String[]{accountName, folder, Long.toString(msguid)});
        }
        if (res > 0) {
            contentResolver.notifyChange(InboxContentUriResolver.getEnvelopeListUri(appConf), null, false);
        }

        return res;
    }

    /**
     * Same query as idsForState but returns the live Cursor, newest row id first, which the caller
     * must close.
     */
    public Cursor idsForStateCursor(String folder, int forState) {
        return contentResolver.query(
                InboxContentUriResolver.getEnvelopeListUri(appConf),
                new String[]{"_id"},
                "account = ? AND folder = ? AND state = ?",
                new String[]{accountName, folder, Integer.toString(forState)},
                "_id DESC");
    }

    /**
     * Copies the row ids of this account and folder with the given state, ordered by descending
     * _id.
     */
    public long[] idsForState(String folderName, int forState) {
        long[] res;
        final Cursor rowIds = contentResolver.query(
                InboxContentUriResolver.getEnvelopeListUri(appConf),
                new String[]{"_id"},
                "account = ? AND folder = ? AND state = ?",
                new String[]{accountName, folderName, Integer.toString(forState)},
                "_id DESC");

        try {
            res = new long[rowIds.getCount()];
            rowIds.moveToFirst();
            int i = 0;
            while (!rowIds.isAfterLast()) {
                res[i] = rowIds.getLong(0);
                rowIds.moveToNext();
                i++;

            }
        } finally {
            if (rowIds != null)
                rowIds.close();
        }
        return res;
    }

    /**
     * The early return also keeps the builder valid: with no ids, deleteCharAt would remove the
     * opening "(" and leave the clause as "_id in )".
     */
    public int setEnvelopeState(long[] rowIds, int state) {
        if (rowIds.length == 0) {
            return 0;
        }
        final ContentValues cv = new ContentValues();
        cv.put("state", state);
        final String[] args = new String[rowIds.length];
        // One placeholder per id, trailing comma removed afterwards. For ids {4,8,15} the clause
        // becomes "_id in (?,?,?)" with args ["4","8","15"]. The selection is by row id only and
        // has no account condition.
        final StringBuilder idsBuilder = new StringBuilder().append("(");
        for (int i = 0; i < rowIds.length; i++) {
            args[i] = Long.toString(rowIds[i]);
            idsBuilder.append("?").append(",");
        }
        idsBuilder.deleteCharAt(idsBuilder.length() - 1);
        idsBuilder.append(")");

        final int res = contentResolver.update(InboxContentUriResolver.getEnvelopeListUri(appConf),
                cv, "_id in " + idsBuilder.toString(), args);
        if (res > 0) {
            contentResolver.notifyChange(InboxContentUriResolver.getEnvelopeListUri(appConf), null, false);
        }
        return res;
    }

    /**
     * Selects by row id alone, without an account condition, and notifies observers only when a
     * row was updated.
     */
    public int setEnvelopeState(long rowId, int state) {
        final ContentValues cv = new ContentValues();
        cv.put("state", state);
        final int res = contentResolver.update(InboxContentUriResolver.getEnvelopeListUri(appConf), cv,
                "_id = ? ", new String[]{Long.toString(rowId)});
        if (res > 0) {
            contentResolver.notifyChange(InboxContentUriResolver.getEnvelopeListUri(appConf), null, false);
        }
        return res;
    }

    /**
     * Runs one exists query per flag change, keeping the msguids not yet stored locally for this
     * folder in the delta's order. The result is wrapped with the delta's state.
     */
    public MsgUIDSet getNewMsgUidSet(String folder, FolderDelta folderDelta) {
        final List<Long> msgUIDs = new ArrayList<>();
        for(FolderDelta.Delta.FlagChange flagChange: folderDelta.getFlagChanges()) {
            long msguid = flagChange.msguid;
            if (!exists(folder, msguid))
                msgUIDs.add(msguid);

        }
        long[] res = new long[msgUIDs.size()];
        for (int i=0; i < res.length; i++) {
            res[i] = msgUIDs.get(i);
        }

        return new MsgUIDSet(res, folderDelta.getState());
    }

    /**
     * The limit is appended to the sort order, so the provider's query ends "ORDER BY _id DESC
     * LIMIT n". With limit 50 it returns at most the 50 highest-_id msguids whose state is 0.
     */
    public long[] getEmptyMsgUids(String folder, int limit) {
        long[] res;
        final Cursor rowIds = contentResolver.query(
                InboxContentUriResolver.getEnvelopeListUri(appConf),
                new String[]{"msguid"},
                "account = ? AND folder = ? AND state = ?",
                new String[]{accountName, folder, Integer.toString(0)},
                "_id DESC LIMIT " + limit);

        try {
            res = new long[rowIds.getCount()];
            rowIds.moveToFirst();
            int i = 0;
            while (!rowIds.isAfterLast()) {
                res[i] = rowIds.getLong(0);
                rowIds.moveToNext();
                i++;

            }
        } finally {
            rowIds.close();
        }
        return res;
    }
    /**
     * True when at least one row for this account, folder and msguid exists; only the count is
     * used.
     */
    public boolean exists(String folder, long msguid) {
        final Cursor cursor = contentResolver.query(
                InboxContentUriResolver.getEnvelopeListUri(appConf),
                new String[]{"flags"},
                "account = ? AND folder = ? AND msguid = ? ",
                new String[]{accountName, folder, Long.toString(msguid)}, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Keys are the account name, folder name and suffix joined without a separator: account "user"
     * with folder "INBOX" gives "userINBOXhighestmodseq". Each value is committed synchronously in
     * its own edit.
     */
    public void saveState(String folderName, FolderState state) {
        getPrefs().edit()
                .putLong(accountName + folderName + "highestmodseq", state.highestmodseq)
                .commit();
        getPrefs().edit()
                .putLong(accountName + folderName + "uidvalidity", state.uidvalidity)
                .commit();
    }

    /**
     * Removes both keys for the folder, so a later getState returns null.
     */
    public void removeState(String folderName) {
        getPrefs().edit()
                .remove(accountName + folderName + "highestmodseq").commit();
        getPrefs().edit()
                .remove(accountName + folderName + "uidvalidity").commit();
    }
    /**
     * -1 is the missing-value default. Null is returned only when both keys are absent; if just
     * one is stored, the other comes back as -1 inside the FolderState.
     */
    public FolderState getState(String folderName) {
        long highestmodseq = getPrefs().getLong(accountName + folderName + "highestmodseq", -1);
        long uidvalidity = getPrefs().getLong(accountName + folderName + "uidvalidity", -1);
        if (uidvalidity == -1 && highestmodseq == -1) {
            return null;
        } else {
            new StringBuilder().append("STATE NON NULL: ").append(highestmodseq).append(", ").append(uidvalidity);
            return new FolderState(highestmodseq, uidvalidity);
        }
    }

    /**
     * Uses the class-name preferences file with the multi-process mode flag combined with private
     * mode.
     */
    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(TAG, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
    }

    /**
     * Selects by row id alone, without an account condition. Returns null when the query yields no
     * cursor or no row.
     */
    public Envelope getEnvelopeByRowId(long rowId) {
        final Envelope envelope;
        final Cursor cursor = contentResolver.query(
                InboxContentUriResolver.getEnvelopeListUri(appConf),
                EnvelopeTable.ALL_COLUMNS,
                "_id =?",
                new String[]{Long.toString(rowId)}, null);
        if (cursor == null)
            return null;
        // A fresh cursor sits before the first row, where isAfterLast is true only when it has no
        // rows, so this works as an emptiness check before moveToFirst.
        if (cursor.isAfterLast()) {
            cursor.close();
            return null;
        }
        try {
            cursor.moveToFirst();
            envelope = EnvelopeHelper.cursorToEnvelope(cursor, appConf);

        } finally {
            cursor.close();
        }
        return envelope;
    }

    public CursorLoader getEnvelopeCursorLoaderByRowId(long rowid) {
        return new CursorLoader(context, InboxContentUriResolver.getEnvelopeListUri(appConf),
                EnvelopeTable.ALL_COLUMNS,
                "_id =?",
                new String[]{Long.toString(rowid)}, null);
    }

    /**
     * Row ids are longs, so they are inlined as literals instead of bound arguments. Results
     * follow the provider's order, not the input order, and ids with no row are left out, so the
     * array may be shorter than the input.
     */
    public EnvelopeKey[] getEnvelopeKeysByRowIds(long[] rowId) {
        if (rowId.length == 0) {
            return new EnvelopeKey[]{};
        }
        final StringBuilder builder = new StringBuilder();
        builder.append("(");
        for (long id: rowId) {
            builder.append(id).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        builder.append(")");

        final Cursor cursor = contentResolver.query(
                InboxContentUriResolver.getEnvelopeListUri(appConf),
                new String[]{"folder", "msguid"},
                "_id IN " + builder.toString(),
                new String[]{}, null);
        if (cursor == null) {
            return new EnvelopeKey[]{};
        }
        try {
            int numCursorRows = cursor.getCount();

            EnvelopeKey[] res = new EnvelopeKey[numCursorRows];
            cursor.moveToFirst();
            for (int i=0; i < numCursorRows; i++) {
                // The folder comes from the stored column 0 and the msguid from column 1, matching
                // the projection order.
                res[i] = EnvelopeKey.create(cursor.getLong(1), cursor.getString(0));
                cursor.moveToNext();
            }
            return res;

        } finally {
            cursor.close();
        }
    }

    /**
     * Same literal IN list as getEnvelopeKeysByRowIds, but each row is turned into a full
     * Envelope, so output order and length follow the provider rather than the input.
     */
    public Envelope[] getEnvelopesByRowIds(long[] rowId) {
        if (rowId.length == 0) {
            return new Envelope[]{};
        }
        final StringBuilder builder = new StringBuilder();
        builder.append("(");
        for (long id: rowId) {
            builder.append(id).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        builder.append(")");

        final Cursor cursor = contentResolver.query(
                InboxContentUriResolver.getEnvelopeListUri(appConf),
                EnvelopeTable.ALL_COLUMNS,
                "_id IN " + builder.toString(),
                new String[]{}, null);
        if (cursor == null) {
            return new Envelope[]{};
        }
        try {
            int numCursorRows = cursor.getCount();
            Envelope[] res = new Envelope[numCursorRows];
            cursor.moveToFirst();
            for (int i=0; i < numCursorRows; i++) {
                res[i] = EnvelopeHelper.cursorToEnvelope(cursor, appConf);
                cursor.moveToNext();
            }
            return res;

        } finally {
            cursor.close();
        }
    }

    /**
     * Empty input returns the same array instance without querying. Otherwise msguids come back in
     * provider order, one per matching row.
     */
    public long[] getMsgUidsByRowIds(long[] rowids) {
        if (rowids.length == 0)
            return rowids;

        final StringBuilder builder = new StringBuilder();
        builder.append("(");
        for (long id: rowids) {
            builder.append(id).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        builder.append(")");

        final Cursor cursor = contentResolver.query(
                InboxContentUriResolver.getEnvelopeListUri(appConf),
                new String[]{"msguid"},
                "_id IN " + builder.toString(),
                new String[]{}, null);
        try {
            int numCursorRows = cursor.getCount();
            long[] res = new long[numCursorRows];
            cursor.moveToFirst();
            for (int i=0; i < numCursorRows; i++) {
                res[i] = cursor.getLong(0);
                cursor.moveToNext();
            }
            return res;

        } finally {
            cursor.close();
        }
    }

    /**
     * A read-modify-write for each row: read the current flags, clear the requested bits, then
     * write the value back. For example, flags 7 with flag 2 gives 7 & ~2 = 5. A missing row reads
     * as 0 and its update matches nothing.
     */
    public int removeFlag(long[] rowIds, int flag) {
        int res = 0;
        for (long rowId: rowIds) {
            int fl = getFlagByRowId(rowId);
            fl = fl & ~flag;

            final ContentValues cv = new ContentValues();
            cv.put("flags", fl);

            res += contentResolver.update(InboxContentUriResolver.getEnvelopeListUri(appConf),
                    cv,
                    "_id =?", new String[] { Long.toString(rowId) });
        }
        if (res > 0)
            contentResolver.notifyChange(InboxContentUriResolver.getEnvelopeListUri(appConf), null, false);
        return res;
    }


    /**
     * The same read-modify-write as removeFlag, but it ORs the bits in. For example, flags 5 with
     * flag 2 gives 5 | 2 = 7.
     */
    public int addFlag(long[] rowIds, int flag) {
        int res = 0;
        for (long rowId: rowIds) {
            int fl = getFlagByRowId(rowId);
            fl = fl | flag;

            final ContentValues cv = new ContentValues();
            cv.put("flags", fl);

            res += contentResolver.update(InboxContentUriResolver.getEnvelopeListUri(appConf), cv,
                    "_id =?", new String[] { Long.toString(rowId) });
        }
        if (res > 0)
            contentResolver.notifyChange(InboxContentUriResolver.getEnvelopeListUri(appConf), null, false);
        return res;
    }

    /**
     * Returns 0 when no row has this id, which cannot be told apart from a row whose flags are 0.
     */
    public int getFlagByRowId(long rowId) {
        final Cursor cursor = contentResolver.query(
                InboxContentUriResolver.getEnvelopeListUri(appConf),
                new String[]{"flags"},
                "_id =?",
                new String[]{Long.toString(rowId)}, null);
        try {
            cursor.moveToFirst();
            if (cursor.getCount() < 1) {
                return 0;
            }

            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * The envelope's row must exist. On an empty cursor moveToFirst fails and getLong throws
     * instead of returning a value.
     */
    public long getRowIdByEnvelope(Envelope env) {
        final Cursor cursor = contentResolver.query(
                InboxContentUriResolver.getEnvelopeListUri(appConf),
                new String[]{"_id"},
                "account = ? AND folder = ? AND msguid =? ",
                new String[]{accountName, env.getFolder(), Long.toString(env.getMsguid())}, null);
        try {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Loader over the single row with this _id; it has no account condition.
     */
    public CursorLoader getSingleEnvelopeCursorLoader(long rowid) {
        return new CursorLoader(context, InboxContentUriResolver.getEnvelopeListUri(appConf),
                EnvelopeTable.ALL_COLUMNS, "_id = ?", new String[]{Long.toString(rowid)}, null);
    }

    /**
     * The same single-row selection as a live Cursor, which the caller must close.
     */
    public Cursor getSingleEnvelopeCursor(long rowid) {
        return contentResolver.query(InboxContentUriResolver.getEnvelopeListUri(appConf),
                EnvelopeTable.ALL_COLUMNS, "_id = ?", new String[]{Long.toString(rowid)}, null);
    }


    /**
     * Deletes every row of the folder for this account and returns the count, without sending a
     * change notification.
     */
    public int deleteMessageByFolder(String folder) {
        return contentResolver.delete(InboxContentUriResolver.getEnvelopeListUri(appConf),
                "folder = ? AND account = ?",
                new String[]{folder, accountName});
    }

    /**
     * rowIds must be non-empty, because deleteCharAt would otherwise remove the "(". The flag test
     * follows the other queries: flag 0 gives "(flags & 0) = 0", which is always true, so every
     * listed row matches.
     */
    public Loader<Cursor> getCursorLoaderForRowIds(long[] rowIds, int flag) {
        final StringBuilder builder = new StringBuilder();
        builder.append("(");
        for (long id: rowIds) {
            builder.append(id).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        builder.append(")");

        String where =
                "_id IN " + builder.toString() + "AND (flags & " + flag + ") = " + flag + " ";

        return new CursorLoader(context, InboxContentUriResolver.getEnvelopeListUri(appConf),
                EnvelopeTable.ALL_COLUMNS,
                where,
                new String[]{},
                "recievedUnixTime DESC, msguid DESC");
    }
    /**
     * The same selection as getCursorForRowIds' loader counterpart, returned as a live Cursor that
     * the caller must close. rowIds must not be empty.
     */
    public Cursor getCursorForRowIds(long[] rowIds, int flag) {
        final StringBuilder builder = new StringBuilder();
        builder.append("(");
        for (long id: rowIds) {
            builder.append(id).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        builder.append(")");

        String where =
                "_id IN " + builder.toString() + "AND (flags & " + flag + ") = " + flag + " ";

        return contentResolver.query(InboxContentUriResolver.getEnvelopeListUri(appConf),
                EnvelopeTable.ALL_COLUMNS,
                where,
                new String[]{},
                "recievedUnixTime DESC, msguid DESC");
    }

    /**
     * Creates a throwaway instance with an empty account only to reach the shared preferences
     * file, then clears every key for all accounts. apply writes asynchronously.
     */
    public static void resetState(Context context) {
        new EnvelopeDataSource(context, "").getPrefs().edit().clear().apply();
    }

    /**
     * Produces an EnvelopeDataSource bound to the given account name.
     */
    public interface Factory {
        EnvelopeDataSource create(String accountName);
    }
}
