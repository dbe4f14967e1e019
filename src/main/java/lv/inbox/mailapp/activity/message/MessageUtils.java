/*
 * Static helpers act on the messages and notifications of one account: they trash messages, mark
 * them read, toggle labels and cancel notifications whose messages the server reports as seen.
 * Message changes go both to the local envelope store and to the operation log. They run through
 * RxJava chains on the io scheduler, deliver on the Android main thread and end with sync
 * requests. The seen-notification path runs getDeltaFolder, then clearSeenPush with the delta,
 * then clearGroupPushIfAllPushCancel. Each cancelled notification also drops its id from the
 * pending row ids kept in Prefs.
 */
package lv.inbox.mailapp.activity.message;

import android.accounts.Account;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.github.dmstocking.optional.java.util.Optional;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.dal.envelope.EnvelopeDataSource;
import lv.inbox.mailapp.dal.envelope.RXEnvelopeDataSource;
import lv.inbox.mailapp.dal.oplog.OpLogDataSource;
import lv.inbox.mailapp.dal.oplog.RXOpLogDataSource;
import lv.inbox.mailapp.notification.NotificationCounter;
import lv.inbox.mailapp.rest.model.Envelope;
import lv.inbox.mailapp.rest.model.EnvelopeKey;
import lv.inbox.mailapp.rest.model.FolderDelta;
import lv.inbox.mailapp.rest.model.FolderState;
import lv.inbox.mailapp.rest.retrofit.MailApiService;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.sync.MailSyncAdapter;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;

import org.apache.commons.lang3.ArrayUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MessageUtils {

    private static final String TAG = MessageUtils.class.getName();
    /**
     * Flag name that messageIsSeen looks for among a flag change's flags.
     */
    public static final String SEEN_MESSAGE = "SEEN";

    /**
     * Only asks the application component to inject this instance; every helper in the class is
     * static and ignores it.
     */
    public MessageUtils(Context context) {
        MailAppApplication.getComponent(context).inject(this);

    }

    /**
     * Resolves the row ids to envelope keys. concat then completes the oplog delete before the
     * local rows are removed, so the delete is logged first. Each item the combined stream emits
     * triggers one sync request for the trash folder on the main thread. Errors are only logged,
     * and nothing is returned to cancel the work.
     */
    public static void moveToTrash(Context context, AppConf appConf, final long[] rowIds, final Account account, RXEnvelopeDataSource rxenvelopeDs) {
        RXOpLogDataSource oplogDs = new RXOpLogDataSource(new OpLogDataSource(context, account, appConf));
        rxenvelopeDs.getEnvelopeKeysByRowIds(rowIds).flatMap(envelopeKeys ->
                Observable.concat(
                        oplogDs.deleteMessage(envelopeKeys),
                        rxenvelopeDs.deleteByRowids(rowIds)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .forEach(o -> MessageActivity.requestSyncToServer(account, "INBOX/trash",
                        appConf.getContentAuthority(), context), throwable -> Log.e(TAG, "Failed to delete envelopes by rowids", throwable));
    }

    /**
     * Cancels all notifications only when exactly one is active. The isPostM check guards
     * getActiveNotifications, which needs API 23, so on older systems nothing happens.
     */
    public static void deleteSummeryNotification(NotificationManager manager) {
        if (AndroidUtils.isPostM() && manager.getActiveNotifications().length == 1) {
            manager.cancelAll();
        }
    }

    /**
     * Resolves rows to keys, then in order removes local flag 1, adds local flag 2 and logs flag 2
     * as set. map turns every item of the concatenated stream into the same key list, so the
     * subscriber asks for one sync per key on each emission, not once overall. Failures are only
     * logged.
     */
    public static void markAsRead(final long[] rowIds, Context context, final Account account, AppConf appConf) {
        CompositeSubscription subscription = new CompositeSubscription();
        RXEnvelopeDataSource rxenvelopeDs = new RXEnvelopeDataSource(new EnvelopeDataSource(context, account.name));
        RXOpLogDataSource oplogDs = new RXOpLogDataSource(new OpLogDataSource(context, account, appConf));

        subscription.add(rxenvelopeDs.getEnvelopeKeysByRowIds(rowIds).flatMap(enevelopeKeys ->
                Observable.concat(
                        rxenvelopeDs.removeFlag(rowIds, 1),
                        rxenvelopeDs.addFlag(rowIds, 2),
                        oplogDs.flagMessage(enevelopeKeys, 2, true)
                ).map(i -> enevelopeKeys)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(envelopeKeyList -> {
                    for (EnvelopeKey envelopeKey : envelopeKeyList) {
                        MessageActivity.requestSyncToServer(envelopeKey, account, appConf, context);
                    }
                }, throwable -> Log.e(TAG, "markUnImportant: Failed to mark messages", throwable)));
    }

    /**
     * With popup true, labelStatus decides whether the label is set or cleared. With popup false,
     * the label is toggled for the whole selection. Envelopes are loaded first to decide this,
     * then a second chain adds local flag 4 to the rows and logs the label flag for their keys.
     */
    public static void markLabel(Context context, AppConf appConf, final long[] rowIds, final Account account,
                                 final int labelId, boolean labelStatus, boolean popup) {
        RXEnvelopeDataSource rxenvelopeDs = new RXEnvelopeDataSource(new EnvelopeDataSource(context, account.name));
        RXOpLogDataSource oplogDs = new RXOpLogDataSource(new OpLogDataSource(context, account, appConf));

        CompositeSubscription subscription = new CompositeSubscription();
        subscription.add(rxenvelopeDs.getEnvelopesByRowIds(rowIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(envelopes -> {
                    // Stays true when popup is set. Example: with three envelopes of which two are
                    // labelled it becomes false, so flaglabel is true and the label is set on all
                    // three; with all three labelled the label is cleared from all.
                    boolean allLabeled = true;
                    if (!popup) {
                        for (Envelope envelope : envelopes) {
                            if (!isLabelSet(envelope.getLabelsIdList(), labelId)) {
                                allLabeled = false;
                            }
                        }
                    }
                    final boolean selectionLabeled = allLabeled;
                    rxenvelopeDs.getEnvelopeKeysByRowIds(rowIds).flatMap(envelopeKeys -> {
                                Observable<?> obs = rxenvelopeDs.addFlag(rowIds, 4);

                                // Looks up the label's flag value under the key "LABEL" followed
                                // by the id, e.g. "LABEL3" for labelId 3.
                                int flag = Envelope.flagmaps.get("LABEL" + labelId);
                                boolean flaglabel = labelStatus;
                                // without an explicit status the label is toggled for the whole selection
                                if (!popup) {
                                    flaglabel = !selectionLabeled;
                                }
                                return Observable.concat(
                                        obs,
                                        oplogDs.flagMessage(envelopeKeys, flag, flaglabel));
                            }
                    ).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(envelopes1 -> {
                                // One sync request per envelope, so several envelopes in one
                                // folder repeat the request. The error path below requests the
                                // same syncs.
                                for (Envelope envelope : envelopes) {
                                    MessageActivity.requestSyncToServer(account, appConf.getContentAuthority(),
                                            envelope.getFolder(), context);
                                }
                            }, throwable -> {
                                Log.e(TAG, "markLabel: Failed to mark messages by label", throwable);
                                for (Envelope envelope : envelopes) {
                                    MessageActivity.requestSyncToServer(account, appConf.getContentAuthority(),
                                            envelope.getFolder(), context);
                                }
                            });
                }, throwable -> Log.e(TAG, "error while fetch labels", throwable)));
    }

    /**
     * Returns true when the notification can't be found. Before API 23 it always counts as
     * deleted; otherwise it is deleted when no notification is active or none has the given id.
     */
    public static Boolean isDeletedNotification(NotificationManager manager, int notificationId) {
        return !AndroidUtils.isPostM() ||
                manager.getActiveNotifications().length <= 0 ||
                Arrays.stream(manager.getActiveNotifications()).noneMatch(activeNotification -> activeNotification.getId() == notificationId);
    }

    /**
     * Linear scan that returns false for an empty list. Each element is unboxed for the
     * comparison, so a null element would throw NullPointerException.
     */
    public static boolean isLabelSet(List<Integer> labels, int labelId) {
        for (Integer label : labels) {
            if (label == labelId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Callers here pass a notification id as the row id. Copies the pending ids from Prefs into a
     * LinkedList, removes every occurrence of the id, then clears the stored list and writes the
     * rest back one by one. Example: pending [5, 7, 5] with id 5 leaves [7]. An id of -1, or an
     * empty stored list, clears all pending ids.
     */
    public static void deleteNewRowId(Context context, int newMessageRowId) {
        //find notify id
        final List<Long> ids = new LinkedList<>(Arrays.asList(
                ArrayUtils.toObject(MailAppApplication.getComponent(context).
                        prefs().getPengingRowIds())));

        if (newMessageRowId != -1 && !ids.isEmpty()) {
            //remove notified id from list
            final Iterator<Long> iterator = ids.iterator();
            while (iterator.hasNext()) {
                // The Long is unboxed and compared with the int widened to long, so values are
                // compared, not references.
                if (iterator.next() == newMessageRowId) {
                    iterator.remove();
                }
            }
            //push new pending ids to prefs
            MailAppApplication.getComponent(context).prefs().deletePendingRowids();
            for (long id : ids) {
                MailAppApplication.getComponent(context).prefs().putPengingRowid(id);
            }
        } else {
            //delete all rowids from pending ids
            MailAppApplication.getComponent(context).prefs().deletePendingRowids();
        }
    }

    /**
     * True if any flag change in the delta is for the given message uid and lists SEEN among its
     * flags. The streams used here need API 24.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static boolean messageIsSeen(FolderDelta folderDelta, long packetUid) {
        return Arrays.stream(folderDelta.getFlagChanges())
                .anyMatch(flagChange -> Arrays.asList(flagChange.flags).contains(SEEN_MESSAGE) && flagChange.msguid == packetUid);
    }

    /**
     * Reads each active notification's MESSAGE_UID extra, which Bundle.getLong returns as 0 when
     * absent. Every notification whose message the delta marks seen is cancelled, and its id is
     * removed from the pending row ids.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static void clearSeenPush(FolderDelta folderDelta, NotificationManager notificationManager, Context context) {
        Arrays.stream(notificationManager.getActiveNotifications())
                .filter(el -> messageIsSeen(folderDelta, el.getNotification().extras.getLong("MESSAGE_UID")))
                .forEach(activeNotification -> {
                    cancelNotificationOnStatusBar(notificationManager, activeNotification.getId(), context);
                });
    }

    public static void cancelNotificationOnStatusBar(NotificationManager notificationManager, int notifyId, Context context) {
        notificationManager.cancel(notifyId);
        deleteNewRowId(context, notifyId);
    }

    /**
     * With exactly one notification left, it is cancelled and the notification counter reset; with
     * none or several active, nothing changes.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void clearGroupPushIfAllPushCancel(NotificationManager notificationManager, Context context) {
        if (notificationManager.getActiveNotifications().length == 1) {
            notificationManager.cancelAll();
            new NotificationCounter(context).reset();
        }
    }

    /**
     * Builds the sync extras: the sync type value 512 under SYNC_KEY and the folder under
     * FOLDER_KEY.
     */
    private static void syncForState(String folder, Context context, Account account, String authority) {
        Bundle bundle = new Bundle();
        bundle.putInt("SYNC_KEY", 512);
        bundle.putString("FOLDER_KEY", folder);
        MailSyncAdapter.requestSync(account, authority, bundle, context);
    }


    /**
     * Requests a state sync when the folder has no stored envelopes or no stored state, then reads
     * the state again. It calls qsync with that state's highestmodseq and uidvalidity, or -1 for
     * both when no state is stored. Returns the qsync Observable, set to work on io and deliver on
     * the main thread.
     */
    public static Observable<FolderDelta> getDeltaFolder(Context context, Account account, String folder,
                                                         ServiceBuilder.Factory serviceBuilderFactory, AppConf appConf) {
        EnvelopeDataSource envelopeDataSource = new EnvelopeDataSource(context, account.name);
        if (envelopeDataSource.isEmpty(folder) || envelopeDataSource.getState(folder) == null) {
            syncForState(folder, context, account, appConf.getContentAuthority());
        }
        FolderState state = envelopeDataSource.getState(folder);
        return serviceBuilderFactory.create(appConf.getMapiEndpoint(), Optional.of(account))
                .build(MailApiService.class)
                .qsync(account.name, folder, state != null ? state.highestmodseq : -1L, state != null ? state.uidvalidity : -1L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Does nothing before Nougat. For each active notification except id 100, it takes the
     * PUSH_MAILBOX extra, or INBOX when missing, and runs a separate qsync for that folder, so two
     * notifications from one folder mean two requests. Each delta cancels the notifications it
     * marks seen, then the group is cleared if one notification remains. Errors are only logged.
     */
    public static void clearSeenPush(Context context, Account account,
                                     ServiceBuilder.Factory serviceBuilderFactory,
                                     AppConf appConf,
                                     NotificationManager notificationManager) {
        if (!AndroidUtils.isPostNougat()) {
            return;
        }

        Arrays.stream(notificationManager.getActiveNotifications())
                .filter(el -> el.getId() != 100)
                .forEach(activeNotification -> {
                    String folderForPush = Optional.ofNullable(
                            activeNotification.getNotification().extras.getString("PUSH_MAILBOX")
                    ).orElse("INBOX");

                    MessageUtils.getDeltaFolder(context, account, folderForPush, serviceBuilderFactory, appConf).subscribe(folderDelta -> {
                        MessageUtils.clearSeenPush(folderDelta, notificationManager, context);
                        MessageUtils.clearGroupPushIfAllPushCancel(notificationManager, context);
                    }, throwable -> {
                        Log.e(TAG, "Error while calling _qsync", throwable);
                    });
                });
    }
}
