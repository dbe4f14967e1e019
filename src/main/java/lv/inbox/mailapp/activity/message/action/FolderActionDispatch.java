/*
 * Chooses the extra options-menu items for an opened message from the name of the folder it is in.
 * Only a folder named "INBOX/spam" (any letter case) gets items: each menu preparation builds a
 * fresh SpamFolderActions from its factory and lets it add them, while any other folder adds
 * nothing. The class also holds the menu order values that the action classes pass to Menu.add.
 */
package lv.inbox.mailapp.activity.message.action;

import android.accounts.Account;
import android.app.Activity;
import android.view.Menu;

public class FolderActionDispatch implements MenuAction {


    private final UnsubscribeAction.Factory unsubscribeAction;
    private final SpamFolderActions.Factory spamFolderActions;
    private final String folderName;
    private final Activity activity;
    private final long rowId;
    private final long msguid;
    private final Account account;


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The match ignores case, so "inbox/Spam" also counts; the spam helper is created anew on
        // every call, not kept between menu preparations.
        if (folderName.equalsIgnoreCase("INBOX/spam")) {
            spamFolderActions.create(activity, account, folderName, rowId).onPrepareOptionsMenu(menu);
        }
    }

    @Override
    public void onDestroy() {

    }

    public FolderActionDispatch(UnsubscribeAction.Factory unsubscribeAction, SpamFolderActions.Factory spamFolderActions, Activity activity, Account account, String folderName, long rowId, long msguid) {
        this.unsubscribeAction = unsubscribeAction;
        this.spamFolderActions = spamFolderActions;
        this.folderName = folderName;
        this.activity = activity;
        this.rowId = rowId;
        this.msguid = msguid;
        this.account = account;
    }

    /**
     * Android sorts menu items by this order value, so the items come in this sequence: block
     * sender (101), not spam (102), then the mark-as-spam item (106).
     */
    public static final int MENU_ORDER_101 = 101;
    public static final int MENU_ORDER_102 = 102;
    public static final int MENU_ORDER_106 = 106;


    public interface Factory {

        /**
         * The message is given both as a local row id and as a server uid.
         */
        FolderActionDispatch create(Activity activity, Account account, String folder, long rowid, long msguid);

    }
}
