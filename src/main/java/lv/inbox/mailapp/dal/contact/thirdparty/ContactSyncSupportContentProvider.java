/*
 * Exposes the per-account set of contact ids held by UpdatedContactSetDataSource through a
 * ContentProvider. Each call reads the account name from the URI's account_name query parameter
 * and pairs it with the app's account type. Query lists the pending ids as _ID rows, insert
 * records one id, and delete marks one id done. onCreate must run first, since it creates the data
 * source and configuration every call uses.
 */
package lv.inbox.mailapp.dal.contact.thirdparty;

import android.accounts.Account;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.Nullable;

import lv.inbox.mailapp.R;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.v2.sync.contacts.UpdatedContactSetDataSource;

import timber.log.Timber;

public class ContactSyncSupportContentProvider extends ContentProvider {
  private static final String TAG = "ContactSyncSupportContentProvider";

  public static final String RESULT = "result";

  private static final int CONTACTS = 1;

  public static final String CONTACTS_TABLE = "contacts";

  public static final String KEY_ACCOUNT_NAME ="account_name";
  public static final String KEY_ITEM_ID = "item_id";

  private UpdatedContactSetDataSource ds;
  private AppConf appConf;

  private Timber.Tree log;

  public ContactSyncSupportContentProvider() {
    log = Timber.tag(TAG);
  }

  public static Uri uri(Context c, String accountName) {
    String uriStr = "content://"
        + c.getString(R.string.contentAuthorityContactSupport)
        + "/"+CONTACTS
        +"?"+ KEY_ACCOUNT_NAME + "=" + accountName;

    Uri out = Uri.parse(uriStr);

    return out;
  }

  @Override
  public boolean onCreate() {
    ds = new UpdatedContactSetDataSource(getContext());
    appConf = AppConf.get(getContext());
    return true;
  }

  @Nullable @Override
  public String getType(Uri uri) {
    return "vnd.android.cursor.dir/"+CONTACTS_TABLE;
  }

  @Nullable @Override
  public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {

    log.d("Quering "+uri);

    String accountName = uri.getQueryParameter(KEY_ACCOUNT_NAME);

    Account a = new Account(accountName, appConf.getAccountType());

    long[] ids = ds.findNewByAccount(a);

    MatrixCursor resultCursor = new MatrixCursor(new String[]{
        BaseColumns._ID
    });

    for (Long r:ids){
      resultCursor.addRow(new Long[]{r});
    }

    return resultCursor;
  }

  @Nullable @Override
  public Uri insert(Uri uri, ContentValues contentValues) {

    log.d("INSERTING INTO "+uri);

    String accountName = uri.getQueryParameter(KEY_ACCOUNT_NAME);

    Account a = new Account(accountName, appConf.getAccountType());

    // item_id must be present: getAsLong returns null otherwise, and unboxing that to long throws.
    long itemId = contentValues.getAsLong(KEY_ITEM_ID);

    try{
      ds.add(itemId, a);
    }catch (Exception e){
      log.d("Failed to insert into mvstore", e);
    }

    return null;
  }

  @Override
  public int delete(Uri uri, String s, String[] strings) {

    log.d("DELETING FROM "+uri);

    String accountName = uri.getQueryParameter(KEY_ACCOUNT_NAME);

    Account a = new Account(accountName, appConf.getAccountType());

    try{
      // The selection string itself carries the item id, e.g. "42", and the arguments are ignored.
      // The call returns 1 even when parsing or setDone fails.
      ds.setDone(a, Long.parseLong(s));
    }catch (Exception e){
      log.d("Failed to remove from mvstore", e);
    }

    return 1;
  }

  @Override
  public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
    return 0;
  }
}
