/*
 * Queues an outgoing message in the outbox on a background thread and then requests a sync to send
 * it. A caller builds the intent with fillIntent, adds the optional send time under KEY_SEND_ON
 * itself, runs the task with that intent, and gets true or false through TaskResltListener.
 * doInBackground first copies content-uri attachments into private cache files and rewrites their
 * uris. enqueueMessage then stores an OutboxItem, refreshes the outbox counter for the account and
 * requests the sync. MessageData carries the message as a Serializable intent extra and keeps its
 * attachments in two typed arrays.
 */
package lv.inbox.mailapp.activity.outbox.service;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import javax.mail.inbox.InternetAddress;

import lv.inbox.mailapp.dal.outbox.OutboxDataSource;
import lv.inbox.mailapp.dal.outbox.OutboxItem;
import lv.inbox.mailapp.rest.model.AttachmentRefAdapter;
import lv.inbox.mailapp.rest.model.ComposeAttachment;
import lv.inbox.mailapp.rest.model.IsFileComposeAttachmentAdapter;
import lv.inbox.mailapp.sync.MailSyncAdapter;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.FileUtils;
import lv.inbox.v2.folders.data.FolderSync;

public class MessageQueueingTask extends
        AsyncTask<Intent, Void, Boolean> {

    /**
     * Intent extra keys shared by fillIntent and doInBackground; KEY_SEND_ON holds epoch
     * milliseconds.
     */
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_MESSAGE_DATA = "message_data";
    public static final String KEY_ACTION = "action";
    public static final String KEY_SEND_ON = "send_on";

    private static final String TAG = "MessageQueueingTask";
    private final TaskResltListener<Boolean> listener;
    private final FolderSync folderSync;
    private final Context context;

    public MessageQueueingTask(FolderSync folderSync, Context context,
                               TaskResltListener<Boolean> listener) {
        this.context = context;
        this.listener = listener;
        this.folderSync = folderSync;
    }

    /**
     * Returns the context given to the constructor as is, which need not be the application
     * context.
     */
    public Context getApplicationContext() {
        return context;
    }


    /**
     * Sets only message data, account and action; without a separately added KEY_SEND_ON extra,
     * the message is scheduled for the moment it is queued.
     */
    public static Intent fillIntent(Intent intent, MessageData messageData,
                                    Account account, int action) {
        intent.putExtra(KEY_MESSAGE_DATA, messageData);
        intent.putExtra(KEY_ACCOUNT, account);
        intent.putExtra(KEY_ACTION, action);
        return intent;
    }

    @Override
    public Boolean doInBackground(Intent... params) {
        // Only the first intent is handled; any further arguments are ignored, and a call with
        // none throws.
        Intent intent = params[0];
        new StringBuilder().append("Recieved intent: ").append(intent.getExtras());

        int action = intent.getIntExtra(KEY_ACTION, -1);
        Account account = intent.getParcelableExtra(KEY_ACCOUNT);
        MessageData messageData = (MessageData) intent.getSerializableExtra(
                KEY_MESSAGE_DATA);
        // A missing extra yields -1, and any value not above zero means send now, so both 0 and -1
        // become the current time.
        long sendOnL = intent.getLongExtra(KEY_SEND_ON, -1);
        Date sendOn = null;
        new StringBuilder().append("RECIEVED KEY_SEND_ON: ").append(sendOnL);
        if (sendOnL > 0) {
            sendOn = new Date(sendOnL);
        } else {
            sendOn = new Date();
        }

        // All three values are required; if any is missing nothing is queued and the task reports
        // false.
        if (action != -1 && account != null && messageData != null) {
            // before entering message to queue
            // move all files from content uri to cache dir, and replace their urls
            if (AndroidUtils.isPostKitKat()) {
                // getAttachments returns a new array holding the same attachment objects, so
                // setUri below changes the attachments inside messageData that are then queued.
                for (ComposeAttachment att : messageData.getAttachments()) {
                    Uri contentUrl = att.getUri();

                    if (contentUrl == null) {
                        continue;
                    }


                    if (contentUrl.toString().startsWith("/")) {
                        // this is already file path
                        continue;
                    }

                    try {

                        InputStream is = context.getContentResolver()
                                .openInputStream(contentUrl);
                        File cacheDir = context.getCacheDir();

                        File f = new File(cacheDir, UUID.randomUUID().toString());

                        FileUtils.toFile(is, f);

                        contentUrl = Uri.parse("file://" + f.toString());

                        att.setUri(contentUrl);
                        new StringBuilder().append("NEW URI: ").append(att.getUri());
                    } catch (FileNotFoundException e) {
                        Log.e(TAG, "Attachemtn: " + contentUrl.toString() + ", not found", e);
                    } catch (IOException e) {
                        Log.e(TAG, "Failed to read file", e);
                    }

                }
            }

            try {
                enqueueMessage(action, account, messageData, sendOn);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                return false;
            }

            return true;
        }
        Log.e(TAG, "Missing data in intent");

        return false;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        // AsyncTask runs this on the main thread, so the listener may update views.
        listener.onPostExecute(aBoolean);
    }

    private void enqueueMessage(int action, Account account,
                                MessageData messageData, Date sendOn) {

        // just put it into queue
        OutboxDataSource ds = new OutboxDataSource(getApplicationContext());

        // The attachment flag is true when either of the typed attachment arrays is non-empty.
        ds.add(new OutboxItem(-1l, action, account.name,
                messageData, messageData.subject,
                messageData.toInetAddress,
                new Date(System.currentTimeMillis()), 0,
                1,
                null, sendOn, messageData.getFolder(),
                messageData.getMsguid(),
                messageData.attachemntNetwork,
                messageData.getAttachments().length != 0,
                messageData.emailFrom
        ));

        // The count is read after the add, so it includes the message just queued: with two
        // earlier items for the account it is 3.
        folderSync.setUnreadsFor(account, "SPECIAL/outbox", ds.size(account));

        Bundle extras = new Bundle();
        extras.putInt("SYNC_KEY",
                1024);

        // The sync is requested for the content authority configured in AppConf, with the bundle
        // built above as its extras.
        MailSyncAdapter.requestSync(account,
                new AppConf(getApplicationContext()).getContentAuthority(), extras,
                getApplicationContext());
    }

    /**
     * Travels as a Serializable intent extra. The attachments field is transient, so Java
     * serialization leaves it out; the two typed arrays built in the constructor carry the
     * attachments instead, and getAttachments reads only those.
     */
    public static class MessageData implements Serializable {
        public final String personalFrom;
        public final InternetAddress[] toInetAddress;
        public final InternetAddress[] ccInetAddress;
        public final InternetAddress[] bccInetAddress;
        public final String subject;
        public final String message;
        private final transient ComposeAttachment[] attachments;
        private final String folder;
        private final long msguid;
        private final IsFileComposeAttachmentAdapter[] isFileComposeAttachmentAdapters;

        public final int attachemntNetwork;
        public final InternetAddress[] emailFrom;
        private final AttachmentRefAdapter[] attachmentRefAdapters;

        public MessageData(String personalFrom, InternetAddress[] toInetAddress,
                           InternetAddress[] ccInetAddress,
                           InternetAddress[] bccInetAddress,
                           String subject, String message,
                           ComposeAttachment[] attachments, String folder, long msguid,
                           int attachemntNetwork, InternetAddress[] emailFrom) {
            this.personalFrom = personalFrom;
            this.toInetAddress = toInetAddress;
            this.ccInetAddress = ccInetAddress;
            this.bccInetAddress = bccInetAddress;
            this.subject = subject;
            this.message = message;
            this.attachments = attachments;
            this.folder = folder;
            this.msguid = msguid;
            this.attachemntNetwork = attachemntNetwork;
            this.emailFrom = emailFrom;

            List<AttachmentRefAdapter> ref = new LinkedList<>();
            List<IsFileComposeAttachmentAdapter> file = new LinkedList<>();


            // attachments must be non-null; an attachment that is neither a reference nor a file
            // adapter stays only in the transient field and is never returned by getAttachments.
            for (ComposeAttachment att : attachments) {
                if (att instanceof AttachmentRefAdapter) {
                    ref.add((AttachmentRefAdapter) att);
                } else if (att instanceof IsFileComposeAttachmentAdapter) {
                    file.add((IsFileComposeAttachmentAdapter) att);
                }
            }

            this.attachmentRefAdapters =
                    ref.toArray(new AttachmentRefAdapter[ref.size()]);
            this.isFileComposeAttachmentAdapters =
                    file.toArray(new IsFileComposeAttachmentAdapter[file.size()]);
        }

        /**
         * Returns reference attachments first and then file ones, whatever the order given: [file
         * A, ref B] comes back as [B, A]. Each call builds a new array.
         */
        public ComposeAttachment[] getAttachments() {
            List<ComposeAttachment> l = new LinkedList<>();

            new StringBuilder().append(" ATTACHMENTS: ").append(attachmentRefAdapters).append(", ")
                    .append(isFileComposeAttachmentAdapters);

            for (ComposeAttachment att : attachmentRefAdapters) {
                new StringBuilder().append("ATTACHMENTS adding ref-attach: ").append(att.getName());
                l.add(att);
            }

            for (ComposeAttachment att : isFileComposeAttachmentAdapters) {
                new StringBuilder().append("ATTACHMENTS adding is-attach: ").append(att.getName());
                l.add(att);
            }

            return l.toArray(new ComposeAttachment[l.size()]);
        }

        @Override
        public String toString() {
            return "From: " + personalFrom + ", Subject: " + subject +
                    ", message: " + message;
        }

        /**
         * Updates each attachment with the given context, in the order getAttachments returns
         * them.
         */
        public void update(Context applicationContext) {
            for (ComposeAttachment att : getAttachments()) {
                att.update(applicationContext);
            }
        }

        public long getMsguid() {
            return msguid;
        }

        public String getFolder() {
            return folder;
        }
    }

    /**
     * Receives the task's result: true once the message is queued and a sync requested, false when
     * intent data is missing or queueing fails.
     */
    public interface TaskResltListener<T> {

        void onPostExecute(T data);


    }

}
