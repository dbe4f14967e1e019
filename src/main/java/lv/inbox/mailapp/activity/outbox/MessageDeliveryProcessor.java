/*
 * Sends queued outbox rows one at a time and records each outcome in the outbox table and in a
 * brief notification. startQueueProcessing walks a cursor of queued rows, marks each with status
 * 2, issues the request built by processItem and passes the HTTP response to onResponse, which
 * deletes the row on success or marks it with status 3 and an error text. Exceptions are recorded
 * the same way, except an authorization failure, which stops the loop and propagates to the
 * caller.
 */
package lv.inbox.mailapp.activity.outbox;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

import java.net.SocketTimeoutException;

import lv.inbox.mailapp.R;
import lv.inbox.mailapp.dal.outbox.OutboxDataSource;
import lv.inbox.mailapp.dal.outbox.OutboxHelper;
import lv.inbox.mailapp.dal.outbox.OutboxItem;
import lv.inbox.mailapp.rest.AuthorizationException;
import lv.inbox.mailapp.rest.retrofit.MailerApiService;
import lv.inbox.mailapp.rest.retrofit.MailerRequestBuilder;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;

import okhttp3.Response;

import rx.Observable;

public class MessageDeliveryProcessor {

    /**
     * Thrown by processItem before any request is made, when the device is on mobile data,
     * attachments are allowed only on Wi-Fi and the message has attachments.
     */
    public static class MobileDataNetworkRestriction extends Exception {
    }

    private static final String TAG = "MessageDeliveryService";


    /**
     * One id for every outcome notification, so each replaces the previous one and the delayed
     * cancel in showNotification removes whichever is showing.
     */
    private final int NOTIFICATION_ID = 233;

    private final Context context;

    private final MailerApiService.Factory mailerApiServiceFactory;

    public MessageDeliveryProcessor(Context context, MailerApiService.Factory mailerApiServiceFactory) {
        this.context = context;
        this.mailerApiServiceFactory = mailerApiServiceFactory;
    }


    public static final String ACTION_FLUSH_QUEUE = "lv.inbox.mailapp.activity.outbox.service.MessageDeliveryService.flush_queue";


    /**
     * Blocks the calling thread on each request until its first response arrives, so rows are sent
     * strictly in cursor order.
     */
    public void startQueueProcessing() throws AuthorizationException {
        final Gson gson = new Gson();
        final OutboxDataSource ds = new OutboxDataSource(context);

        Cursor queued = ds.queryQueued();

        if (queued != null && !queued.isAfterLast() && !queued.isClosed())
            try {

                StringBuilder sb = new StringBuilder("Items in cursor:");
                sb.append(queued.getCount());


                // A fresh cursor sits before its first row, so moveToNext runs before the first
                // read; the loop ends when moveToNext returns false.
                while (!queued.isAfterLast() && queued.moveToNext()) {
                    OutboxItem item = OutboxHelper.cursorToItem(queued, gson);

                    //Item is already being sent, stop processing the queue
                    if (item.getStatus() == 2) {
                        // The return still passes through finally, so the cursor is closed, and
                        // rows after this one are not attempted in this run.
                        return;
                    }

                    // Writing status 2 before the network call is what lets a later run stop at
                    // this row while its send is in progress; the try count is kept unchanged
                    // here.
                    ds.updateStatus(item.getId(), 2, item.getTryCount(), "");

                    sb = new StringBuilder("Processing item with id: ");
                    sb.append(item.getId());


                    try {
                        // On a successful response the callback deletes the row and shows the sent
                        // or draft-saved notification; any HTTP error status is recorded inside
                        // onResponse.
                        onResponse(ds, item, processItem(item).toBlocking().first(),
                                () -> {
                                    ds.delete(new long[]{item.getId()});
                                    StringBuilder sentLog = new StringBuilder("item with subj: ");
                                    sentLog.append(item.getSubject());
                                    sentLog.append(", has been sent");
                                    showNotification(item, true, null);
                                }
                        );

                    } catch (MobileDataNetworkRestriction mobileDataNetworkRestriction) {
                        // The try count is not raised for this restriction, unlike the HTTP error
                        // branches in onResponse.
                        ds.updateStatus(item.getId(), 3, item.getTryCount(), mobileDataNetworkRestriction.getMessage());
                        showNotification(item, false, mobileDataNetworkRestriction);
                    } catch (Exception e) {
                        // Errors from the blocking call can arrive wrapped in another exception,
                        // so the cause is what gets matched; a timeout stores a localized
                        // try-later text instead of the raw message.
                        if (e.getCause() instanceof SocketTimeoutException) {

                            Log.e(TAG, "FAILURE with subj: " + item.getSubject() + ", error: " +
                                    e.getMessage(), e);
                            ds.updateStatus(item.getId(), 3, item.getTryCount(),
                                    context.getString(R.string.timeout_will_try_later));
                            showNotification(item, false, e);
                        } else if( e.getCause() instanceof AuthorizationException){
                            // The row is marked with status 3 before rethrowing, and the rethrow
                            // leaves the loop, so remaining rows are not attempted in this run.
                            ds.updateStatus(item.getId(), 3, item.getTryCount(), e.getCause().getMessage());
                            throw (AuthorizationException) e.getCause();
                        } else {
                            Log.e(TAG, "FAILURE with subj: " + item.getSubject() + ", error: " +
                                    e.getMessage(), e);
                            ds.updateStatus(item.getId(), 3, item.getTryCount(), e.getMessage());
                            showNotification(item, false, e);
                        }
                    }
            }
            } finally {
                queued.close();
            }
    }

    /**
     * Maps a response to a table update: a 2xx runs actionOnSuccess, each error branch writes
     * status 3 with the try count raised by one and shows a failure notification. Since 400 and
     * 413 are matched before the default, 400 stores the validation text; 503 reaches the >= 500
     * branch and stores server_error, 404 stores incorrect_message, and an unsuccessful code below
     * 400 matches no branch and leaves the row unchanged.
     */
    private void onResponse(OutboxDataSource ds, OutboxItem item, Response response, Runnable actionOnSuccess) {
        if (response.isSuccessful()) {
            actionOnSuccess.run();
        } else {
            switch (response.code()) {
                case 400:
                    ds.updateStatus(item.getId(), 3, (item.getTryCount() + 1),
                            context.getString(R.string.message_validation_failed));
                    showNotification(item, false, new Exception("Http status " + response.code()));
                    break;
                case 413:
                    ds.updateStatus(item.getId(), 3, (item.getTryCount() + 1),
                            context.getString(R.string.message_too_large));
                    showNotification(item, false, new Exception("Http status " + response.code()));
                    break;
                default:
                    if (response.code() >= 500) {
                        ds.updateStatus(item.getId(), 3, (item.getTryCount() + 1),
                                context.getString(R.string.server_error));
                        showNotification(item, false, new Exception("Http status " + response.code()));
                    } else if (response.code() >= 400) {
                        ds.updateStatus(item.getId(), 3, (item.getTryCount() + 1),
                                context.getString(R.string.incorrect_message));
                        showNotification(item, false, new Exception("Http status " + response.code()));

                    }
            }
        }
    }


    /**
     * Builds a ticker-only notification: on success the text depends on whether the action is 5,
     * the draft path; on failure a non-null exception puts its message before the send-failed
     * text, otherwise the text again depends on action 5.
     */
    private void showNotification(OutboxItem item, boolean success, Exception e) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true);
        builder.setContentInfo(context.getString(R.string.app_name));
        if (success) {
            if (item.getAction() == 5) {
                builder.setTicker(context.getString(R.string.draft_saved));
            } else
                builder.setTicker(context.getString(R.string.message_successsfully_sent));

        } else {
            if (e != null) {
                builder.setTicker(context.getString(R.string.error) + ": " + e.getMessage() +
                        ", " + context.getString(R.string.message_send_failed));
            } else {
                if (item.getAction() == 5) {
                    builder.setTicker(context.getString(R.string.save_draft_failed));
                } else {
                    builder.setTicker(context.getString(R.string.message_send_failed));
                }
            }
        }
        builder.setSmallIcon(R.drawable.notification_icon);
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());

        // A separate thread cancels the notification about one second later, so the ticker shows
        // only briefly; an interrupt skips the wait and cancels at once.
        new Thread(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                //nop
            }
            NotificationManager notificationManager1 = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager1.cancel(NOTIFICATION_ID);
        }).start();
    }


    /**
     * Builds the request for one outbox row and returns the service's Observable without
     * subscribing; startQueueProcessing subscribes through toBlocking.
     */
    private Observable<Response> processItem(OutboxItem item) throws MobileDataNetworkRestriction {
        MailerRequestBuilder requestBuilder = new MailerRequestBuilder();

        // The service is created per item from the item's own account, so rows of different
        // accounts in one queue go out under their own account.
        MailerApiService service = mailerApiServiceFactory.create(item.getAccount(AppConf.get(context)));

        //refresh the payload so the attachment network setting is current
        item.getPayload().update(context);
        // The restriction needs all three conditions: mobile data, the Wi-Fi-only attachment
        // setting and at least one attachment; a message without attachments is sent over mobile
        // data regardless.
        if (AndroidUtils.isMobileData(context) &&
                item.getPayload().attachemntNetwork == Prefs.ATTACHMENT_DATA_NETWORK_WIFI_ONLY) {


            if (item.getPayload().getAttachments().length > 0) {
                Log.i(TAG, "On mobile network while, attachment sending is allowed only on wifi");
                throw new MobileDataNetworkRestriction();
            }
        }



        // Actions 1 and 2 build the same request flagged ANSWERED; 3 adds attachment references
        // and flags FORWARDED; 4 adds them and flags SEEN; 5 builds like 4 but goes to saveDraft
        // with the "INBOX/draft" folder instead of send.
        switch (item.getAction()) {

            case 1:
                requestBuilder.prepareMessage(item.getPayload().personalFrom, item.getPayload().toInetAddress,
                        item.getPayload().ccInetAddress, item.getPayload().bccInetAddress,
                        item.getPayload().subject, item.getPayload().message,
                        item.getPayload().getAttachments(), item.getPayload().emailFrom)
                        .withMessageRef(item.getFolder(), item.getMsguid())
                        .withFlagIfProvided("ANSWERED");

                return service.send(requestBuilder.build());

            case 2:
                requestBuilder.prepareMessage(item.getPayload().personalFrom, item.getPayload().toInetAddress,
                        item.getPayload().ccInetAddress, item.getPayload().bccInetAddress,
                        item.getPayload().subject, item.getPayload().message,
                        item.getPayload().getAttachments(), item.getPayload().emailFrom)
                        .withMessageRef(item.getFolder(), item.getMsguid())
                        .withFlagIfProvided("ANSWERED");
                return service.send(requestBuilder.build());

            case 3:
                requestBuilder.prepareMessage(item.getPayload().personalFrom, item.getPayload().toInetAddress,
                        item.getPayload().ccInetAddress, item.getPayload().bccInetAddress,
                        item.getPayload().subject, item.getPayload().message,
                        item.getPayload().getAttachments(), item.getPayload().emailFrom)
                        .withAttachRefs(item.getPayload().getAttachments())
                        .withMessageRef(item.getFolder(), item.getMsguid())
                        .withFlagIfProvided("FORWARDED");
                return service.send(requestBuilder.build());

            case 4:
                requestBuilder.prepareMessage(item.getPayload().personalFrom, item.getPayload().toInetAddress,
                        item.getPayload().ccInetAddress, item.getPayload().bccInetAddress,
                        item.getPayload().subject, item.getPayload().message,
                        item.getPayload().getAttachments(), item.getPayload().emailFrom)
                        .withMessageRef(item.getFolder(), item.getMsguid())
                        .withAttachRefs(item.getPayload().getAttachments())
                        .withFlagIfProvided("SEEN");
                return service.send(requestBuilder.build());

            case 5:
                requestBuilder.prepareMessage(item.getPayload().personalFrom, item.getPayload().toInetAddress,
                        item.getPayload().ccInetAddress, item.getPayload().bccInetAddress,
                        item.getPayload().subject, item.getPayload().message,
                        item.getPayload().getAttachments(), item.getPayload().emailFrom)
                        .withMessageRef(item.getFolder(), item.getMsguid())
                        .withAttachRefs(item.getPayload().getAttachments())
                        .withFlagIfProvided("SEEN");
                return service.saveDraft(requestBuilder.build(), "INBOX/draft");

        }

        //Any other action is sent as a plain message
        return service.send(requestBuilder.prepareMessage(item.getPayload().personalFrom, item.getPayload().toInetAddress,
                item.getPayload().ccInetAddress, item.getPayload().bccInetAddress,
                item.getPayload().subject, item.getPayload().message,
                item.getPayload().getAttachments(), item.getPayload().emailFrom)
                .build());
    }
}
