/*
 * Deletes every locally stored record of one account: its folders through the repository, then
 * envelope rows and op-log rows whose account column equals the account name. After each
 * content-provider delete it notifies observers of that URI so cursors over envelopes or the op
 * log reload.
 */
package lv.inbox.mailapp.dal.account;

import android.accounts.Account;
import android.content.ContentResolver;

import lv.inbox.mailapp.dal.InboxContentUriResolver;
import lv.inbox.mailapp.dal.envelope.EnvelopeTable;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.v2.folders.data.FolderRepository;

public class AccountDataSource {
  public static void dropDataForAccount(ContentResolver contentResolver, Account account, AppConf appConf,
      FolderRepository folderRepository){
    folderRepository.deleteAccountJava(account);

    contentResolver
        .delete(InboxContentUriResolver.getEnvelopeListUri(appConf),
            EnvelopeTable.COLUMN_ACCOUNT + " = ?", new String[] { account.name });
    contentResolver.notifyChange(InboxContentUriResolver.getEnvelopeListUri(appConf), null, false);

    contentResolver.delete(InboxContentUriResolver.getOpLogUri(appConf),
        "account = ?", new String[]{account.name});
    contentResolver.notifyChange(InboxContentUriResolver.getOpLogUri(appConf), null, false);
  }
}
