/*
 * Adds "block sender" and "not spam" items to a message's options menu and carries out either one
 * on the server. A click turns the local row id into the message's server uid(s) through the
 * envelope data source. It then calls the matching server endpoint once for each uid and merges
 * those calls into one stream. That stream goes to UnsubscribeAction.deletedObs, which runs it in
 * the background, closes the activity when it completes, and reports any error.
 */
package lv.inbox.mailapp.activity.message.action;

import android.accounts.Account;
import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.github.dmstocking.optional.java.util.Optional;

import java.util.LinkedList;
import java.util.List;

import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.message.MessageActivity;
import lv.inbox.mailapp.dal.envelope.RXEnvelopeDataSource;
import lv.inbox.mailapp.rest.retrofit.MailApiService;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.util.AppConf;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class SpamFolderActions implements MenuAction {

    private static String TAG = SpamFolderActions.class.getSimpleName();

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final AppConf appConf;
    private final ServiceBuilder.Factory serviceBuilderFactory;
    private final RXEnvelopeDataSource.Factory rxenvelopeDatasource;
    private final Activity activity;
    private final Account account;
    private final String folderName;
    private final long rowId;


    public SpamFolderActions(AppConf appConf, ServiceBuilder.Factory serviceBuilderFactory, RXEnvelopeDataSource.Factory rxenvelopeDatasource,
                             Activity activity, Account account, String folderName, long rowId) {
        this.appConf = appConf;
        this.serviceBuilderFactory = serviceBuilderFactory;
        this.rxenvelopeDatasource = rxenvelopeDatasource;
        this.activity = activity;
        this.account = account;
        this.folderName = folderName;
        this.rowId = rowId;
    }


    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // Both items use group 0 and item id 0, so only their own click listeners tell them apart.
        // Returning true marks the click as handled.
        final MenuItem miBlockSender = menu.add(0, 0, FolderActionDispatch.MENU_ORDER_101, R.string.block_sender);
        miBlockSender.setOnMenuItemClickListener(item -> {
            blockSender(rowId);
            return true;
        });
        final MenuItem miNotSpam = menu.add(0, 0, FolderActionDispatch.MENU_ORDER_102, R.string.not_spam);
        miNotSpam.setOnMenuItemClickListener(item -> {
            notSpam(rowId);
            return true;
        });
    }


    /**
     * Worked case: row id 42 maps to uid array {1234}, which makes one blockSender call for that
     * uid in this folder. If the data source emits an empty array, the merged list is empty and
     * completes at once, so the activity closes without any server call. Nothing runs until
     * deletedObs subscribes.
     */
    private void blockSender(final long rowid) {

        // A new API client for the configured endpoint is built on every click, with the account
        // passed in.
        MailApiService mailService = serviceBuilderFactory.create(appConf.getMapiEndpoint(), Optional.of(account)).build(MailApiService.class);
        RXEnvelopeDataSource rxDatasource = rxenvelopeDatasource.create(account.name);
        Observable<long[]> obs = rxDatasource.getMsgUidsByRowIds(new long[]{rowid});
        Observable<Void> deletedObs = obs.flatMap(rowids -> {
            List<Observable<Void>> futures = new LinkedList<>();
            for (final long uid : rowids) {
                futures.add(mailService.blockSender(account.name, folderName, uid));
            }
            return Observable.merge(futures);
        });
        UnsubscribeAction.deletedObs(rowid, deletedObs, activity);

    }

    /**
     * Follows the same path as blockSender, calling the notSpam endpoint for each resolved uid.
     */
    private void notSpam(final long rowid) {

        MailApiService mailService = serviceBuilderFactory.create(appConf.getMapiEndpoint(), Optional.of(account)).build(MailApiService.class);
        RXEnvelopeDataSource rxDatasource = rxenvelopeDatasource.create(account.name);
        Observable<long[]> obs = rxDatasource.getMsgUidsByRowIds(new long[]{rowid});
        Observable<Void> deletedObs = obs.flatMap(rowids -> {
            List<Observable<Void>> futures = new LinkedList<>();
            for (final long uid : rowids) {
                futures.add(mailService.notSpam(account.name, folderName, uid));
            }
            return Observable.merge(futures);
        });
        UnsubscribeAction.deletedObs(rowid, deletedObs, activity);

    }


    /**
     * True only when the activity is a MessageActivity or a subclass of it.
     */
    private static boolean isMessageActivity(final Activity activity) {
        return (activity instanceof MessageActivity);
    }


    @Override
    public void onDestroy() {
        // A CompositeSubscription that has been unsubscribed also unsubscribes any subscription
        // added to it later.
        subscriptions.unsubscribe();
    }

    public interface Factory {

        /**
         * Only the values for each message are passed here; the remaining constructor arguments
         * are not part of create.
         */
        SpamFolderActions create(Activity activity, Account account, String folder, long rowid);

    }

}
