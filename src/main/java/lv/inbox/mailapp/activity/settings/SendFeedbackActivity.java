/*
 * Lets a signed-in user write feedback, attach files picked from other apps, and mail it with a
 * logcat dump to a configured feedback address. onCreate builds the account from the intent extra
 * and sets up a text watcher and an adapter observer. Both keep the Send menu item's enabled state
 * in step with the text and the attachment count. Picked files come back through onActivityResult,
 * become ComposeAttachment objects and go into fileListAdapter, whose observer redraws
 * attachmentContainer. send() collects the attachments plus the log file, builds a request with
 * MailerRequestBuilder, posts it on an IO thread and finishes the activity on success.
 */
package lv.inbox.mailapp.activity.settings;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.mail.inbox.InternetAddress;

import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.compose.FileListAdapter;
import lv.inbox.mailapp.activity.outbox.service.MediaContentResolver;
import lv.inbox.mailapp.rest.model.ComposeAttachment;
import lv.inbox.mailapp.rest.model.IsFileComposeAttachmentAdapter;
import lv.inbox.mailapp.rest.retrofit.MailerApiService;
import lv.inbox.mailapp.rest.retrofit.MailerRequestBuilder;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.mailapp.widget.FullScreenLoadingProgress;
import lv.inbox.mailapp.widget.TimedFeedbackRequester;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@AndroidEntryPoint
public class SendFeedbackActivity extends Hilt_SendFeedbackActivity {
    /**
     * Supplies the account type in onCreate, and the feedback address and subject in send().
     */
    @Inject
    AppConf appConf;

    @Override
    public String gemiusId() {
        return "Feedback";
    }

    @Inject
    AuthenticationHelper authenticationHelper;

    /**
     * Creates, in send(), the MailerApiService bound to this activity's account.
     */
    @Inject
    MailerApiService.Factory mailerApiServiceFactory;

    /**
     * Built in onCreate from the Prefs.ACTIVE_USER extra; its name goes into the message body and
     * it selects the service that sends the feedback.
     */
    private Account account;

    private static final String TAG = "SendFeedbackActivity";
    /**
     * Taken from the menu in onPrepareOptionsMenu or onOptionsItemSelected; it stays null until
     * the menu is first prepared, which is why the text watcher checks it.
     */
    private MenuItem sendMenuItem;
    private EditText feedbackCompose;
    private LinearLayout attachmentContainer;
    /**
     * Holds the picked attachments; send() reads them by position and the observer set up in
     * onCreate mirrors them into attachmentContainer.
     */
    private FileListAdapter fileListAdapter;

    /**
     * Shown just before the send request is subscribed; hidden by the error or completion
     * callback.
     */
    private FullScreenLoadingProgress loader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = new Account(getIntent().getStringExtra(Prefs.ACTIVE_USER), appConf.getAccountType());
        setContentView(R.layout.feedback_layout);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDefaultDisplayHomeAsUpEnabled(true);

        loader = new FullScreenLoadingProgress(this);

        feedbackCompose = (EditText) findViewById(R.id.feedback_compose);
        feedbackCompose.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text can change before the menu exists; onPrepareOptionsMenu applies the same
                // rule once it does.
                if(sendMenuItem == null){
                    return;
                }
                // Mirrors the rule in onPrepareOptionsMenu, so typing updates the item without
                // rebuilding the menu.
                if(s.length() > 0 || fileListAdapter.getCount() > 0){
                    sendMenuItem.setEnabled(true);
                } else {
                    sendMenuItem.setEnabled(false);
                }
            }
        });

        attachmentContainer = (LinearLayout) findViewById(R.id.compose_attachment_container);
        fileListAdapter = new FileListAdapter(this, R.layout.message_view_attachment_item);
        // Each notifyDataSetChanged on the adapter rebuilds the whole attachment row from scratch.
        fileListAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                attachmentContainer.removeAllViews();
                // Re-runs onPrepareOptionsMenu so Send turns on when the first file is added with
                // an empty text box, and off when the last one is removed with no text.
                invalidateOptionsMenu();
                int count = fileListAdapter.getCount();
                for(int i = 0; i <count; i++){
                    // Views are created fresh, without recycling, because every old one was
                    // removed above.
                    View attachmentView = fileListAdapter.getView(i, null, null);
                    attachmentContainer.addView(attachmentView);
                    // The loop index is copied into a local the lambda can capture, so each row
                    // opens the dialog for its own attachment.
                    int position = i;
                    attachmentView.setOnClickListener(v -> chooseActionForSelectedFile((ComposeAttachment) fileListAdapter.getItem(position)));
                }
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                attachmentContainer.removeAllViews();
            }
        });

        setTitle(R.string.send_feedback);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Send is enabled while there is text or an attached file, as send() accepts either.
        sendMenuItem = menu.findItem(R.id.feedback_send);
        sendMenuItem.setEnabled(feedbackCompose.getText().length() > 0 || fileListAdapter.getCount() > 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow just closes the screen and drops the draft.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        if(item.getItemId() == R.id.feedback_send){
            // Send is disabled before the request starts so a second tap cannot post twice; send()
            // turns it back on for empty input or when building the request throws.
            sendMenuItem = item;
            sendMenuItem.setEnabled(false);
            send();
            return true;
        }

        // Opens the picker, then still falls through to the superclass handler.
        if(item.getItemId() == R.id.compose_add_attachment){
            addAttachment();
        }

        return super.onOptionsItemSelected(item);
    }


    private void addAttachment() {
        // Asks for any file type that can be opened as a stream; the chooser lets the user pick
        // the source app, and the result returns with REQUEST_CODE_PICK_FILE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_PICK_FILE);
    }

    private void chooseActionForSelectedFile(final ComposeAttachment file) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
            // noop
        });
        // Only Delete acts: it removes the tapped attachment, and the observer then redraws the
        // list and the menu.
        alertDialog.setPositiveButton(R.string.delete, (dialogInterface, i) -> removementFileClicked(file));
        alertDialog.setMessage(R.string.choose_your_action);
        alertDialog.show();
    }

    public void removementFileClicked(ComposeAttachment file) {
        fileListAdapter.remove(file);
        // Without this call the observer would not run, leaving the removed row on screen and the
        // Send state stale.
        fileListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.feedback_menu, menu);
        return true;
    }

    /**
     * Matched in onActivityResult; results with any other code are ignored.
     */
    private static final int REQUEST_CODE_PICK_FILE = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results without data are dropped before the request code is checked.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_PICK_FILE:
                break;
            default:
                return;
        }
        addAttachmentsFromResultIntent(data);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void addAttachmentsFromResultIntent(Intent data) {
        // When AndroidUtils.isPostKitKat() holds and the result carries ClipData, each non-null
        // item URI is added and data.getData() is skipped; otherwise the single URI in data is
        // used.
        if (AndroidUtils.isPostKitKat()) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                int size = clipData.getItemCount();
                for (int i = 0; i < size; i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    if(uri != null){
                        addSelectedFileToView(uri);
                    }
                }
                return;
            }
        }

        Uri uri = data.getData();
        if (uri != null) {
            addSelectedFileToView(uri);
        }
    }

    private void addSelectedFileToView(Uri uri) {
        // Errors are only logged and the file is skipped, so one unreadable pick does not stop the
        // rest of a multi-file result.
        try {
            ComposeAttachment adapter = uriToAttachment(uri);
            if (adapter != null) {
                fileListAdapter.add(adapter);
                fileListAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Returns null for schemes other than content and file, or when anything throws. The stream is
     * opened here and stays open inside the returned attachment.
     */
    private ComposeAttachment uriToAttachment(Uri uri) {
        try {
            if (uri.getScheme().equals("content")) {
                // The display name is the last segment of the path MediaContentResolver gives for
                // the URI, e.g. a path ending in Download/report.pdf gives report.pdf.
                Uri path = Uri.parse(MediaContentResolver.getPath(getContext(), uri));
                String filename = null;
                if(path != null){
                     filename = path.getLastPathSegment();
                }
                long fileSize;
                try {
                    AssetFileDescriptor fileDescriptor =
                            getContext().getContentResolver().openAssetFileDescriptor(uri, "r");
                    // AssetFileDescriptor reports UNKNOWN_LENGTH (-1) when the provider does not
                    // know the size; the catch below also uses -1 when the descriptor cannot be
                    // opened.
                    fileSize = fileDescriptor.getLength();
                    fileDescriptor.close();
                } catch (Exception ex) {
                    fileSize = -1;
                    Log.e(TAG, ex.getMessage(), ex);
                }
                InputStream inputStream =
                        getContext().getContentResolver().openInputStream(uri);

                String mimeType = getContext().getContentResolver().getType(uri);
                return new IsFileComposeAttachmentAdapter(inputStream, filename, fileSize, mimeType, uri);

            } else if (uri.getScheme().equals("file")) {
                String filePath = uri.getPath();
                File file = new File(filePath);
                // Name, size and MIME type come straight from the File; the stored URI is rebuilt
                // from the bare path, without the file scheme.
                return new IsFileComposeAttachmentAdapter(new FileInputStream(file), file.getName(), file.length(),
                        IsFileComposeAttachmentAdapter.getMimeTypeOfFile(file), Uri.parse(filePath));
            } else {
                Log.e(TAG, "Invalid schema recieved: " + uri.getScheme());
                return null;
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
        return null;
    }

    private void send() {
        // Same text-or-file rule as the menu; on empty input a toast is shown and Send, disabled
        // by onOptionsItemSelected, is turned back on.
        int filesCount = fileListAdapter.getCount();
        if(feedbackCompose.getText().length() == 0 && filesCount == 0){
            Toast.makeText(this, R.string.message_body_cannot_be_empty, Toast.LENGTH_LONG).show();
            sendMenuItem.setEnabled(true);
            return;
        }
        List<ComposeAttachment> composeAttachmentList = new LinkedList<>();
        for(int i = 0; i < filesCount; i++){
            composeAttachmentList.add((ComposeAttachment) fileListAdapter.getItem(i));
        }

        try {
            // The log dump is best effort: if it fails, the feedback still goes out without it.
            File logFile = dumpLogcat();
            FileInputStream is = new FileInputStream(logFile);
            IsFileComposeAttachmentAdapter adapter = new IsFileComposeAttachmentAdapter(is,
                    "adb.log", logFile.length(), "plain/text", Uri.parse(logFile.toString()));

            composeAttachmentList.add(adapter);
        } catch (Exception ex) {
            Log.e(TAG, "error while dumping adb", ex);
        }
        MailerRequestBuilder requestBuilder = new MailerRequestBuilder();

        try {
            // Stays 0 if the package lookup fails, so the subject then ends in ", 0".
            int version = 0;
            try {
                PackageManager pm = getPackageManager();
                PackageInfo pi = pm.getPackageInfo(getApplicationInfo().packageName,
                        PackageManager.GET_CONFIGURATIONS);

                version = pi.versionCode;
            } catch (Exception ex){
                Log.e(TAG, ex.getMessage(), ex);
            }

            String androidBuild = AndroidUtils.isPreICS() ? "PreICS" : "PostICS";

            InternetAddress recipient = new InternetAddress(appConf.getFeedbackEmail());
            // Subject example: for a configured subject S, a device past ICS and versionCode 57,
            // it reads "S, AndroidBuild: PostICS, 57".
            requestBuilder.prepareMessage(null, new InternetAddress[]{recipient},
                    new InternetAddress[0], new InternetAddress[0],
                    appConf.getFeedbackSubject()+", AndroidBuild: "+androidBuild+", "+version,
                    getFeedbackMessage(), composeAttachmentList.toArray(new ComposeAttachment[composeAttachmentList.size()]), null);

            MailerApiService mailerApiService = mailerApiServiceFactory.create(account);
            RequestBody body = requestBuilder.build();
            loader.show();
            // The request runs on the IO scheduler and its callbacks run on the main thread, so
            // they can touch views and show toasts.
            Subscription subscription = mailerApiService.send(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            (m) -> {
                                // On success feedback is marked as sent through
                                // TimedFeedbackRequester, then the screen closes.
                                TimedFeedbackRequester timedFeedbackRequester = new TimedFeedbackRequester(this);
                                timedFeedbackRequester.setFeedbackHasBeenSent();
                                finish();
                            },
                            t -> {
                                Log.e(TAG, "Failed to send message: ", t);
                                // The exception message is appended directly after the localized
                                // failure text.
                                Toast.makeText(this,getContext().getString(R.string.message_send_failed) +
                                        t.getMessage(), Toast.LENGTH_LONG)
                                        .show();
                                loader.hide();

                            },
                            loader::hide);
            subscriptions.add(subscription);
        } catch (Exception ex) {
            // Reached when the address or request cannot be built, before anything is sent; Send
            // is re-enabled so the user can try again.
            Log.e(TAG, "Failed to send feedback message", ex);
            sendMenuItem.setEnabled(true);
        }
    }

    /**
     * Builds an HTML body: the device info map printed with Map.toString in the map's own order,
     * e.g. {..., ACCOUNT=N/A, CLIENT_ID=...}, then a bold heading and the user's text as typed.
     */
    private String getFeedbackMessage() {
        String userMessage = feedbackCompose.getText().toString();
        String accountEmail = this.account.name;
        if (accountEmail == null)
            accountEmail = "N/A";
        String clientId = AndroidUtils.getId(getContext());
        Map<String, String> deviceInfo = AndroidUtils.getDeviceInfo();
        deviceInfo.put("ACCOUNT", accountEmail);
        deviceInfo.put("CLIENT_ID", clientId);
        return new StringBuilder()
                .append("<b>Device Data:</b><br />")
                .append(deviceInfo.toString())
                .append("<br /><br /><b>User message:</b><br />")
                .append(userMessage)
                .toString();
    }

    /**
     * Writes the current logcat buffer to app.log in the app's external files directory and
     * returns that file. Any older copy is deleted first; -d makes logcat dump and exit and -f
     * names the output file, so waitFor returns once the file is written.
     */
    private File dumpLogcat() throws IOException, InterruptedException {
        File logDir = getContext().getExternalFilesDir(null);
        File log = new File(logDir, "app.log");
        if (log.exists()) {
            log.delete();
        }
        java.lang.Process clearProc = Runtime.getRuntime().exec("/system/bin/logcat -d -f "+log.toString());
        clearProc.waitFor();
        return log;
    }
}
