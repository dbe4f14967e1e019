/*
 * Exposes the mail app's SQLite tables through an Android content provider. onCreate maps URIs
 * under the configured authority to integer codes, and each CRUD method switches on that code. The
 * code picks the envelope or oplog table of the mail database, or the outbox table of the separate
 * outbox database. Unmatched URIs yield null, zero or an empty type rather than an exception.
 * bulkInsert serves two batch paths: it seeds envelope rows from a serialized set of message UIDs,
 * or it fills in envelope headers. Each path runs in one transaction and is followed by a change
 * notification on the envelope list URI.
 */
package lv.inbox.mailapp.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import androidx.annotation.NonNull;

import lv.inbox.mailapp.dal.InboxContentUriResolver;
import lv.inbox.mailapp.dal.MailDatabaseSqliteHelper;
import lv.inbox.mailapp.dal.OutboxDatabaseHelper;
import lv.inbox.mailapp.dal.envelope.EnvelopeDataSource;
import lv.inbox.mailapp.dal.envelope.EnvelopeHelper;
import lv.inbox.mailapp.rest.model.Envelope;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;

public class InboxContentProvider extends ContentProvider{

	private final static String TAG = InboxContentProvider.class.getCanonicalName();
	
	/**
	 * These paths are relative to the content authority and are read once when onCreate registers
	 * them, so reassigning these non-final fields afterwards does not change matching.
	 */
	public static String URI_ENVELOPES_MSGUID_SAVE = "envelope/msguids";
	public static String URI_ENVELOPES_UPDATE = "envelope/envelopes_update";
	
	/**
	 * These keys are used inside the ContentValues passed to bulkInsert; KEY_MSGUID_SET holds a
	 * serialized long array in the incoming first value, but holds a single UID in each row built
	 * from it.
	 */
	public static final String KEY_MSGUID_SET = "msg_uid_set";
	public static final String KEY_ENVELOPE = "envelope";
	public static final String KEY_FOLDER = "folder";
	
	/**
	 * These are the match codes returned by uriMatcher. Codes 6 and 7 are handled only by
	 * bulkInsert, so getType, query, insert, update and delete fall through to their default
	 * branch for them.
	 */
	private static final int  ENVELOPES = 3;
	private static final int  LOCAL_LOG = 4;
    private static final int  OUTBOX = 5;
    private static final int ENVELOPES_MSGUID_SAVE = 6;
    private static final int ENVELOPES_UPDATE = 7;
    
	private UriMatcher uriMatcher;
	private MailDatabaseSqliteHelper dbhelper;
	private OutboxDatabaseHelper outboxDatabaseHelper;
	private AppConf appConf;
	
	@Override
	public boolean onCreate() {
		// The envelope and oplog tables live in the database of dbhelper, while the outbox table
		// lives in a separate database of its own.
		dbhelper = new MailDatabaseSqliteHelper(getContext());
		outboxDatabaseHelper = new OutboxDatabaseHelper(getContext());
		appConf = new AppConf(getContext().getApplicationContext());
		// Every path is registered under the authority from AppConf; a URI with another authority
		// or an unknown path matches NO_MATCH (-1) and reaches each method's default branch.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(appConf.getContentAuthority(), "envelope", ENVELOPES);
		uriMatcher.addURI(appConf.getContentAuthority(), "oplog", LOCAL_LOG);
		uriMatcher.addURI(appConf.getContentAuthority(), "outbox", OUTBOX);
		uriMatcher.addURI(appConf.getContentAuthority(), URI_ENVELOPES_MSGUID_SAVE, ENVELOPES_MSGUID_SAVE);
		uriMatcher.addURI(appConf.getContentAuthority(), URI_ENVELOPES_UPDATE, ENVELOPES_UPDATE);
		return true;
	}
	

	@Override
	public String getType(Uri uri) {
		String contentType;
		// Only the three table URIs have a MIME type; the two bulk URIs and unknown URIs get an
		// empty string, not null.
		switch(uriMatcher.match(uri)){
		  case ENVELOPES:
			  contentType = "vnd.android.cursor.dir/envelope";
              break;
		  case LOCAL_LOG:
			  contentType = "vnd.android.cursor.dir/oplog";
		      break;
          case OUTBOX:
              contentType = "vnd.android.cursor.dir/outbox";
              break;
		  default:
			  contentType = "";
		}
		return contentType;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
						String[] args, String orderBy) {
		// Projection, selection, arguments and ordering are passed straight to
		// SQLiteDatabase.query, with no GROUP BY or HAVING clause.
		switch (uriMatcher.match(uri)) {
		    case ENVELOPES:
		    	 return dbhelper.getReadableDatabase().query("envelope", 
		    			 projection, selection, args, null, null, orderBy);
		    case LOCAL_LOG:
		    	 return dbhelper.getReadableDatabase().query("oplog", 
		    			 projection, selection, args, null, null, orderBy);
		    case OUTBOX:
                return outboxDatabaseHelper.getReadableDatabase().query("outbox", 
                        projection, selection, args, null, null, orderBy);
		    default:
		    	return null;
		}
	}
	
	
	@Override
	public Uri insert(@NonNull Uri uri, ContentValues values) {
		long id;
		Uri ret;
		switch (uriMatcher.match(uri)) {
		   case ENVELOPES:
			   // SQLiteDatabase.insert returns -1 when the row cannot be written, and that value
			   // is appended to the list URI like any other id.
			   id = dbhelper.getWritableDatabase().insert("envelope", null, values);
			   ret = ContentUris.withAppendedId(InboxContentUriResolver.getEnvelopeListUri(appConf), id);
			   break;
		   case LOCAL_LOG:
			   id = dbhelper.getWritableDatabase().insert("oplog", null, values);
			   ret = ContentUris.withAppendedId(InboxContentUriResolver.getOpLogUri(appConf), id);
			   break;
            case OUTBOX:
                id = outboxDatabaseHelper.getWritableDatabase().insert("outbox", null, values);
                ret = ContentUris.withAppendedId(InboxContentUriResolver.getOutboxUri(appConf), id);
                break;
		   default:
			   ret = null;
		}
		return ret;
	}

	@Override
	public int delete(Uri uri, String where, String[] args) {
    	int ret;
		switch (uriMatcher.match(uri)) {
		   case ENVELOPES:
			   // The where clause and its args go straight to SQLiteDatabase.delete, where a null
			   // clause removes every row of the table; the result is the number of rows removed.
			   ret = dbhelper.getWritableDatabase().delete("envelope", where, args);
			   break;
		   case LOCAL_LOG:
			   ret = dbhelper.getWritableDatabase().delete("oplog", where, args);
			   break;
		   case OUTBOX:
               ret = outboxDatabaseHelper.getWritableDatabase().delete("outbox", where, args);
		       break;
		   default: 
			   ret = 0;
		}
		return ret;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] args) {
		int ret;
		switch (uriMatcher.match(uri)) {
		   case ENVELOPES:
			   // The URI carries no row id, so the rows to change are chosen only through where
			   // and args; the result is the count of rows changed.
			   ret = dbhelper.getWritableDatabase().update("envelope", values, where, args);
			   break;
		   case LOCAL_LOG:
			   ret = dbhelper.getWritableDatabase().update("oplog", values, where, args);
			   break;
		   case OUTBOX:
		       ret = outboxDatabaseHelper.getWritableDatabase().update("outbox", values, where, args);
		       break;   
		   default: 
			   ret = 0;
		}
		return ret;
	}

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
		int ret;
		switch (uriMatcher.match(uri)) {
		   // Only values[0] is read, and its KEY_MSGUID_SET bytes are expanded into one row per
		   // UID, each sharing that value's account and folder. For example, a blob holding UIDs
		   // 10, 11 and 12 becomes three rows: (account, folder, 10), (account, folder, 11) and
		   // (account, folder, 12).
		   case ENVELOPES_MSGUID_SAVE:
		       SQLiteDatabase db = dbhelper.getWritableDatabase();
		       try {
		    	   /*
		    	    *  Hack:
		    	    *  All values will share same folder and account
		    	    *  so we only use first value for these references
		    	    */
		    	   String authAccount = values[0].getAsString("authAccount");
		    	   String folder = values[0].getAsString(InboxContentProvider.KEY_FOLDER);
		    	   long[] msguids = EnvelopeDataSource.unserialize(values[0].getAsByteArray(InboxContentProvider.KEY_MSGUID_SET));
		    	   ContentValues v[] = new ContentValues[msguids.length];
		    	   for(int i=0; i < v.length; i++) {
		    		   ContentValues cv = new ContentValues();
		    		   cv.put(InboxContentProvider.KEY_MSGUID_SET, msguids[i]);
		    		   cv.put("authAccount", authAccount);
		    		   cv.put(InboxContentProvider.KEY_FOLDER, folder);
		    		   v[i] = cv;
		    	   }
		    	   // The finally block runs after saveMsgUIDSet returns or throws, so observers of
		    	   // the envelope list are notified either way.
		    	   return saveMsgUIDSet(db, v);
		       } finally {
		    	   getContext().getContentResolver().notifyChange(InboxContentUriResolver.getEnvelopeListUri(appConf), null);
		       }
		   // Each value carries a serialized Envelope and its account; the row to update is chosen
		   // by that account plus the envelope's own folder and msguid.
		   case ENVELOPES_UPDATE:
		       db = dbhelper.getWritableDatabase();
		       try {
		    	   return updateEnvelopes(db, values);
		       } finally {
		    	   getContext().getContentResolver().notifyChange(InboxContentUriResolver.getEnvelopeListUri(appConf), null);
		       }  
		   // Any other code writes nothing and returns 0, rather than falling back to
		   // ContentProvider's per-row bulk insert.
		   default: 
			   ret = 0;
		}
		return ret;
    };
    
	/**
	 * Fills in the header columns of existing envelope rows and sets their state to 2, all in one
	 * transaction. statement stays 0, so the placeholders are bound at positions 1 to 20 in the
	 * order they appear in the SQL text.
	 */
	private int updateEnvelopes(SQLiteDatabase db, ContentValues[] values) {
    	int changed = 0;
    	  
    	db.beginTransaction();
    	try {
    	SQLiteStatement update = db.compileStatement("UPDATE envelope SET state = 2, efrom = ?, eto = ?, ereplyTo = ?, ecc = ?, ebcc = ?, esubject = ?, date = ?, datetime = ?, recievedDate = ?, recievedDateTime = ?, recievedUnixTime = ?, size = ?, flags = ?, hasAttachments = ?, promo_id = ?, promo_config = ?, internalEmail = ? WHERE account = ? AND folder = ? AND msguid = ?");
    	int statement = 0;
    	for(ContentValues cv: values) {
    		// Only the account comes from the ContentValues; the folder and msguid bound in the
    		// WHERE clause come from the unserialized envelope.
    		Envelope envelope = Envelope.unserialize(cv.getAsByteArray(InboxContentProvider.KEY_ENVELOPE));
    		String account = cv.getAsString("authAccount");
    		update.bindString(statement + 1, EnvelopeHelper.addressesToString(envelope.getFroms()));
    		update.bindString(statement + 2, EnvelopeHelper.addressesToString(envelope.getTo()));
    		update.bindString(statement + 3, EnvelopeHelper.addressesToString(envelope.getReplyTo()));
    		update.bindString(statement + 4, EnvelopeHelper.addressesToString(envelope.getCCs()));
    		update.bindString(statement + 5, EnvelopeHelper.addressesToString(envelope.getBCCs()));
    		update.bindString(statement + 6, envelope.getSubject());
    		update.bindString(statement + 7, envelope.getDateAsIs()); 
    		update.bindString(statement + 8, envelope.getDateTimeAsIs());
    		update.bindString(statement + 9, envelope.getRecievedDateAsIs());
    		update.bindString(statement + 10, envelope.getRecievedDateTimeAsIs());
    		// On Jelly Bean and later, the received-time column takes the envelope's received
    		// timestamp in milliseconds; on earlier releases it takes the message UID.
    		if(!AndroidUtils.isPreJB()) { // JB or higher
                update.bindLong(statement + 11, envelope.getRecievedDateTime().getTime());
            } else {
                update.bindLong(statement + 11, envelope.getMsguid());
            }
    		update.bindLong(statement + 12, envelope.getSize());
    		update.bindLong(statement + 13, envelope.getFlags());
    		update.bindLong(statement + 14, envelope.isHasAttachments() ? 1 : 0);
    		// Promotion id and config fall back to the string "0" when there is no promotion, and
    		// also when reading or binding them throws.
    		if(envelope.getPromotion() != null) {
    		    try {
        		    update.bindString(statement + 15, envelope.getPromotion().getId());
        		    update.bindString(statement + 16, envelope.getPromotion().getConfig());
    		    } catch(Exception e) {
    		        update.bindString(statement + 15, "0");
                    update.bindString(statement + 16, "0");
    		    }
    		} else {
    		    update.bindString(statement + 15, "0");
                update.bindString(statement + 16, "0");
    		}
            update.bindLong(statement + 17, envelope.isInternalEmail() ? 1 : 0);
    		update.bindString(statement + 18, account);
    		update.bindString(statement + 19, envelope.getFolder());
    		update.bindLong(statement + 20, envelope.getMsguid());
    		changed += update.executeInsert();
    		// Clearing the bindings ensures that no value from one envelope carries over to the
    		// next row.
    		update.clearBindings();
    	}
    	// If any row throws, setTransactionSuccessful is skipped and the transaction is rolled
    	// back when it is ended below.
    	db.setTransactionSuccessful();
    	} finally {
    	db.endTransaction();
    	}
    	return changed;
    }
    
    /**
     * Adds one envelope row per value with state 0 and no header data, all in a single
     * transaction. The statement is compiled once, reused for every row, and closed in finally
     * after the transaction ends.
     */
    private int saveMsgUIDSet(SQLiteDatabase db, ContentValues[] values) {
    	int result = 0;
    	SQLiteStatement insert = db.compileStatement("INSERT INTO envelope(account, folder, msguid, state) VALUES (?, ?, ?, ?)");
    	db.beginTransaction();
    	try {
    	for(ContentValues value: values) {
			// getAsLong returns a boxed Long that is unboxed here, so a value without
			// KEY_MSGUID_SET throws and the whole batch rolls back.
			long msguid = value.getAsLong(InboxContentProvider.KEY_MSGUID_SET);
			String account = value.getAsString("authAccount");
			String folder = value.getAsString(InboxContentProvider.KEY_FOLDER);
 			insert.bindString(1, account);
			insert.bindString(2, folder);
			insert.bindLong(3, msguid);
			// New rows get state 0; updateEnvelopes sets state 2 on the rows it fills in.
			insert.bindLong(4, 0L);
			result += insert.executeInsert();
			insert.clearBindings();
		}
    	db.setTransactionSuccessful();
    	} finally {
    	db.endTransaction();
    	insert.close();
    	}
    	return result;
    }
	
}
