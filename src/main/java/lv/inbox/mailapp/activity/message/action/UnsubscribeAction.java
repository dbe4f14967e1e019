/*
 * Handles the "mark as spam" menu item, which can lead either to unsubscribing or to a spam
 * report. A click resolves the message's server uid(s) from its row id and fetches unsubscribe
 * information for each one on an IO thread. Back on the main thread, a result that has unsubscribe
 * information opens a dialog that either opens the unsubscribe URL or reports spam; a result
 * without it reports spam at once. The report uses the static deletedObs, which SpamFolderActions
 * shares. deletedObs closes the activity when the server calls complete and shows a dialog or
 * toast when they fail.
 */
package lv.inbox.mailapp.activity.message.action;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.github.dmstocking.optional.java.util.Optional;

import java.util.LinkedList;
import java.util.List;

import lv.inbox.mailapp.R;
import lv.inbox.mailapp.dal.envelope.RXEnvelopeDataSource;
import lv.inbox.mailapp.rest.model.Unsubscribe;
import lv.inbox.mailapp.rest.retrofit.MailApiService;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.widget.FullScreenLoadingProgress;

import retrofit2.HttpException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class UnsubscribeAction implements MenuAction {

    private static String TAG = UnsubscribeAction.class.getSimpleName();

    /**
     * Holds the fetch subscription from each menu click, so onDestroy can cancel fetches still
     * pending.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final AppConf appConf;
    private final ServiceBuilder.Factory serviceBuilderFactory;
    private final RXEnvelopeDataSource.Factory rxenvelopeDatasource;
    private final Activity activity;
    private final Account account;
    private final String folderName;
    private final long rowId;
    private FullScreenLoadingProgress loader;


    public UnsubscribeAction(AppConf appConf, ServiceBuilder.Factory serviceBuilderFactory, RXEnvelopeDataSource.Factory rxenvelopeDatasource,
                             Activity activity, Account account, String folderName, long rowId) {
        this.appConf = appConf;
        this.serviceBuilderFactory = serviceBuilderFactory;
        this.rxenvelopeDatasource = rxenvelopeDatasource;
        this.activity = activity;
        this.account = account;
        this.folderName = folderName;
        this.rowId = rowId;
        this.loader = new FullScreenLoadingProgress(activity);
    }


    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // Order 106 places this item after the spam folder items at 101 and 102 when both are
        // shown.
        final MenuItem miUnsubscribe = menu.add(0, 0, FolderActionDispatch.MENU_ORDER_106, R.string.mark_as_spam);
        miUnsubscribe.setOnMenuItemClickListener(item -> {
            // Each click starts its own fetch, so repeated clicks run fetches side by side.
            subscriptions.add(unsubscribe(rowId));
            return true;
        });
    }


    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }

    public interface Factory {

        UnsubscribeAction create(Activity activity, Account account, String folder, long rowid);

    }

    /**
     * The network work runs on the IO scheduler, and the handling runs on the main thread because
     * it shows dialogs and starts activities. The merged stream emits once for each uid, so each
     * result goes through this handler separately.
     */
    public Subscription unsubscribe(final long rowid) {
        return fetchUnsubscribe(rowid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unsubscribe -> {
                    if (unsubscribe.hasUnsubscribe()) {

                        // The dialog's two buttons lead to the two outcomes: open the URL, or
                        // report spam instead.
                        new AlertDialog.Builder(activity)
                                .setMessage(R.string.would_you_like_to_unsubscribe)
                                .setPositiveButton(R.string.unsubscribe, (di, i) -> {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("Unsubscribing by url: ").append(unsubscribe.effectiveUrl());
                                    // ACTION_VIEW lets the system choose an app for the URI;
                                    // startActivity throws ActivityNotFoundException if no app can
                                    // handle it.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(unsubscribe.effectiveUrl()));
                                    activity.startActivity(intent);
                                })
                                .setNegativeButton(R.string.report_spam, (di, i) -> {
                                    doReportSpam(rowid);
                                })
                                .show();

                    } else {
                        doReportSpam(rowid);
                    }

                }, (e) -> {
                    // A failure here is only logged; the user sees no message and no report is
                    // sent.
                    Log.e(TAG, "Failed to fetch unsubscribes for message", e);
                });
    }

    /**
     * Builds one reportSpam call for each uid resolved from the row and passes the merged stream
     * to deletedObs, which subscribes to it.
     */
    private void doReportSpam(final long rowid) {
        Timber.tag(TAG).d("ACCOUNT FOR SPAM REPORT: " + account);
        final MailApiService mailService = serviceBuilderFactory.create(appConf.getMapiEndpoint(), Optional.of(account)).build(MailApiService.class);
        final RXEnvelopeDataSource rxDatasource = rxenvelopeDatasource.create(account.name);

        Observable<long[]> obs = rxDatasource.getMsgUidsByRowIds(new long[]{rowid});
        Observable<Void> reportObs = obs.flatMap(rowids -> {
            List<Observable<Void>> futures = new LinkedList<>();
            for (final long uid : rowids) {
                futures.add(mailService.reportSpam(account.name, folderName, uid));
            }
            return Observable.merge(futures);
        });


        loader.show();
        deletedObs(rowid, reportObs, activity);
        loader.hide();
    }

    /**
     * Subscribes to the stream of server actions on the IO scheduler and delivers results on the
     * main thread, so the dialog, toast and finish calls run on the UI thread. Each item that
     * arrives is only logged. Completion closes the activity; an error shows a dialog for HTTP 507
     * and a toast when the error has a message. The subscription is not returned, so callers
     * cannot cancel it.
     */
    public static void deletedObs(final long rowid, Observable<Void> deletedObs, final Activity activity) {
        deletedObs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .forEach(
                        (v) -> {
                            Timber.tag(TAG).d("Hidden: " + rowid);
                        },
                        (e) -> {

                            // 507 Insufficient Storage: the server's spam filter limit is reached
                            if (e instanceof HttpException && ((HttpException) e).code() == 507) {
                                // There is no return after this dialog, so the log line and the
                                // toast below also run for a 507 error. Pressing OK closes the
                                // activity.
                                new AlertDialog.Builder(activity)
                                        .setMessage(R.string.spam_filter_limit_riched)
                                        .setPositiveButton(R.string.ok, (di, i) -> {
                                            di.dismiss();
                                            activity.finish();
                                        })
                                        .show();

                            }

                            Log.e(TAG, "Error executing filter", e);
                            // The toast appears only when the exception has a message; otherwise
                            // the error is only logged.
                            if (e.getMessage() != null) {
                                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        },
                        () -> {
                            // Runs once, after every merged server call has completed without
                            // error.
                            activity.finish();
                        }
                );
    }

    /**
     * onErrorReturn is applied to each uid's call, so one failing call yields an empty Unsubscribe
     * rather than ending the whole merged stream. Only a failure to look up the uids reaches the
     * subscriber's error handler.
     */
    private Observable<Unsubscribe> fetchUnsubscribe(final long rowid) {

        MailApiService mailService = serviceBuilderFactory.create(appConf.getMapiEndpoint(), Optional.of(account)).build(MailApiService.class);
        RXEnvelopeDataSource rxDatasource = rxenvelopeDatasource.create(account.name);
        Observable<long[]> obs = rxDatasource.getMsgUidsByRowIds(new long[]{rowid});
        return obs.flatMap(rowids -> {
            List<Observable<Unsubscribe>> futures = new LinkedList<>();
            for (final long uid : rowids) {
                futures.add(mailService.unsubscribe(account.name, folderName, uid).onErrorReturn(e -> new Unsubscribe(null)));
            }
            return Observable.merge(futures);
        });
    }


}
