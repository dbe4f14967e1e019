/*
 * Drives the mail compose screen. It builds the recipient, subject, body, signature and attachment
 * views, then fills them from the launching intent: first by compose action (new, reply, reply
 * all, forward, continue a draft), then by any share or mailto data. The finished message goes to
 * MessageQueueingTask for the outbox or drafts. Identities and signatures come from the identity
 * service through RxJava subscriptions collected in subscriptions; the chosen identity sets
 * emailFrom, personalFrom and signatureId, which addSignature then reads. Permission-gated work
 * goes through askPermissionOn with a request code and returns through onPermissionGranted, which
 * dispatches on that code, while isReady keeps attachment adds and sends from running until
 * prepareView has finished.
 */
package lv.inbox.mailapp.activity.compose;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.runtime.Composable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.github.dmstocking.optional.java.util.Optional;
import com.tokenautocomplete.TokenCompleteTextView;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.mail.inbox.Address;
import javax.mail.inbox.AddressException;
import javax.mail.inbox.InternetAddress;

import jp.wasabeef.richeditor.RichEditor;

import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.PermissionGranted;
import lv.inbox.mailapp.activity.contact.ContactsPickerActivity;
import lv.inbox.mailapp.activity.message.MessageFragment;
import lv.inbox.mailapp.activity.outbox.MessageQueueFragment;
import lv.inbox.mailapp.activity.outbox.service.MessageQueueingTask;
import lv.inbox.mailapp.dal.contact.ContactDataSource;
import lv.inbox.mailapp.rest.model.Alias;
import lv.inbox.mailapp.rest.model.Attachment;
import lv.inbox.mailapp.rest.model.AttachmentRefAdapter;
import lv.inbox.mailapp.rest.model.ComposeAttachment;
import lv.inbox.mailapp.rest.model.Contact;
import lv.inbox.mailapp.rest.model.EmailAddress;
import lv.inbox.mailapp.rest.model.Envelope;
import lv.inbox.mailapp.rest.model.Identity;
import lv.inbox.mailapp.rest.model.IsFileComposeAttachmentAdapter;
import lv.inbox.mailapp.rest.model.Message;
import lv.inbox.mailapp.rest.model.Signature;
import lv.inbox.mailapp.rest.retrofit.IdentityApiService;
import lv.inbox.mailapp.rest.retrofit.MailApiService;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.sync.contacts.ContactBuilder;
import lv.inbox.mailapp.sync.contacts.LocalAddressBook;
import lv.inbox.mailapp.sync.contacts.LocalStorageException;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.MailTo;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.mailapp.util.StringUtils;
import lv.inbox.mailapp.view.AudioRecordView;
import lv.inbox.mailapp.widget.FullScreenLoadingProgress;
import lv.inbox.mailapp.widget.InboxFragment;
import lv.inbox.v2.dialog.AlertDialogInboxActivity;
import lv.inbox.v2.folders.data.FolderSync;

import org.unbescape.html.HtmlEscape;
import org.unbescape.html.HtmlEscapeLevel;
import org.unbescape.html.HtmlEscapeType;

import retrofit2.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the back-press, voice-recording, date-picker and permission callbacks, so the hosting
 * ComposeActivity, the AudioRecordView, the DateTimePickerDialog and the permission helper all
 * call back into this one fragment.
 */
public class ComposeFragment extends InboxFragment implements ComposeActivity.BackPressListener, AudioRecordView.RecordingListener, DateTimePickerDialog.DateTimeDialogListener, PermissionGranted {

    /**
     * Prefix of the recorded voice file name; startRecording appends the current time in
     * milliseconds and ".wav", giving names like voice_message_<millis>.wav in the cache
     * directory.
     */
    public static final String VOICE_MESSAGE_NAME = "voice_message_";
    /**
     * Boolean extra that resultBackIntent puts into the activity result to tell the caller a
     * message was queued.
     */
    public static final String MESSAGE_SEND = "message_send";
    /**
     * Intent extra keys prefixed with the class name so they do not collide with other extras.
     * prepareView reads MESSAGE and ENVELOPE as serializable objects and COMPOSE_ACTION as an int.
     */
    public static final String MESSAGE = ComposeFragment.class.getName() + ".MESSAGE";
    public static final String ENVELOPE = ComposeFragment.class.getName() + ".ENVELOPE";
    public static final String COMPOSE_ACTION = ComposeFragment.class.getName() + ".COMPOSE_ACTION";
    /**
     * Values of COMPOSE_ACTION; ACTION_NEW_MESSAGE is the default when the extra is missing.
     * ACTION_SAVE_DRAFT is passed to send by the back-press dialog and changes how actualSend
     * assembles the body.
     */
    public static final int ACTION_NEW_MESSAGE = 0;
    public static final int ACTION_REPLY = 1;
    public static final int ACTION_REPLY_ALL = 2;
    public static final int ACTION_FORWARD = 3;
    public static final int ACTION_CONTINUE_FROM_DRAFT = 4;
    public static final int ACTION_SAVE_DRAFT = 5;
    /**
     * Matches the text between two invisible span markers, the same marker held in
     * SIGNATURE_INVISIBLE_HTML. The match is non-greedy and DOTALL lets it span line breaks.
     */
    private static final Pattern REPLACED_SIGNATURE_PATTERN = Pattern.compile("<span style=\"opacity:0;\"></span>(.*?)<span style=\"opacity:0;\"></span>", Pattern.DOTALL);
    private static final String SIGNATURE_INVISIBLE_HTML = "<span style=\"opacity:0;\"></span>";
    /**
     * HTML line break. It serves as the placeholder for an empty body and as the separator between
     * lines of the quoted reply header.
     */
    private static final String PRE_BREAK = "<br />";
    /**
     * Map keys for each identity row in identitiesList; the alias adapter binds them to the name
     * and email views in this order.
     */
    private static final String FULL_NAME = "fullname";
    private static final String FROM_MAIL = "fromemail";
    private static final String TAG = ComposeFragment.class.getName();
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them.
     */
    private static final int REQUEST_CODE_PICK_FILE = 2;
    private static final int REQUEST_CONTACT_PICK_TO = 10;
    private static final int REQUEST_CONTACT_PICK_CC = 11;
    private static final int REQUEST_CONTACT_PICK_BCC = 12;
    /**
     * Request codes for askPermissionOn; onPermissionGranted dispatches on them, so each one must
     * stay distinct within this set.
     */
    static final int MY_PERMISSIONS_REQUEST_CONTACT_PICK_TO = 3;
    static final int MY_PERMISSIONS_REQUEST_CONTACT_PICK_CC = 4;
    static final int MY_PERMISSIONS_REQUEST_CONTACT_PICK_BCC = 5;
    static final int MY_PERMISSIONS_REQUEST_CONTACT_SAVE = 6;
    static final int MY_PERMISSIONS_REQUEST_ACCESS_ATTACHS_ACTION_SEND = 7;
    static final int MY_PERMISSIONS_REQUEST_ACCESS_ATTACHS_ACTION_SEND_MULTIPLE = 8;
    static final int MY_PERMISSIONS_REQUEST_ACCESS_RECORD_AUDIO_VOICE = 9;
    /**
     * Request code given to the date-time picker as its target-fragment code in showDelayDialog.
     */
    private static final int REQUEST_DATETIME_PICKED = 1256;
    /**
     * Static, so every instance shares the path of the file being recorded. startRecording sets it
     * and onRecordingCompleted reads it to attach the file.
     */
    private static String voiceMessageFileName = null;
    /**
     * Storage-permission code for the attachment picker. It has the same value as
     * REQUEST_CODE_PICK_FILE, but the two travel through different callbacks.
     */
    static final int MY_PERMISSIONS_REQUEST_ACCESS_ATTACHS = 2;
    /**
     * Full-screen progress shown while a draft loads, while attachments load and while a message
     * is being queued.
     */
    private FullScreenLoadingProgress loader;
    private View composeView;
    @Inject
    protected ContactDataSource.Factory contactDataSourceFactory;
    @Inject
    protected LocalAddressBook.Factory localAddressBookFactory;
    @Inject
    FolderSync folderSync;
    /**
     * Recipient token fields sharing one autocomplete adapter. Their raw text is also parsed for
     * free-typed addresses at send time.
     */
    private ContactsCompletionView toEdit, ccEdit, bccEdit;
    private RelativeLayout ccLayout;
    private RelativeLayout bccLayout;
    /**
     * Wraps this fragment's arguments and supplies the account used by every service, contact
     * source and queue call.
     */
    private FragmentArgs fragArgs;
    /**
     * The message being replied to, forwarded or continued from a draft, or null for a new
     * message. For drafts it is replaced by the copy fetched from the server.
     */
    private Message messageRef;
    private FileListAdapter fileListAdapter;
    private ContactDataSource contactDataSource;
    /**
     * Compose action taken from the intent. addSignature, setAliasIfEmailExist and the send button
     * all read it, so it must be set before they run.
     */
    private int action;
    /**
     * Outbox queue id from the QUEUE_ID extra, or -1 when absent. A positive value adds the queue
     * menu and identifies the queued message to delete.
     */
    private long queueId;
    /**
     * Sender address, display name and signature id of the selected identity. The alias callbacks
     * set them; addSignature and aliasToAddress read them.
     */
    private String emailFrom;
    private String personalFrom;
    private String signatureId;
    /**
     * Received time of the referenced message, copied unchanged into the Date line of the quoted
     * header.
     */
    private String receivedDateTime;
    /**
     * Identities returned by the identity service; null until initAliases gets its result.
     */
    Alias alias;
    @Inject
    protected ServiceBuilder.Factory serviceBuilderFactory;
    @Inject
    protected AccountManager accountManager;
    /**
     * All recipients of the last send. They are kept so the contact-save permission callback can
     * add them to the local address book once the grant arrives.
     */
    private InternetAddress[] addrsToSave = new InternetAddress[0];
    private RichEditor messageEditText;
    /**
     * Read-only view of the quoted original; actualSend appends its HTML to the body.
     */
    private InboxRichEditor replyMessageView;
    private RichEditor signatureBottom, signatureTop;
    ImageView bottomDialogButton;
    Button showReplyMessageButton;
    private IdentityApiService identityApiService;
    /**
     * A recipient field is re-parsed when it loses focus. Gaining focus, and views that are not a
     * ContactsCompletionView (the alias selector also gets this listener), are ignored.
     */
    private View.OnFocusChangeListener editFocusChangelistener = (view, b) -> {
        if (b || !(view instanceof ContactsCompletionView)) return;
        parseAddressInput((ContactsCompletionView) view);
    };
    private MediaRecorder voiceRecorder = null;
    /**
     * Set at the end of prepareView; isReady() additionally requires the fragment to be attached.
     */
    private boolean isReady = false;
    private MenuItem sendMenuItem;
    private AliasSpinner aliasFromSpinner;
    private ScrollView scrollView;

    /**
     * Injection must come first because the identity service built at the end uses the injected
     * serviceBuilderFactory, together with the login endpoint and the fragment's account.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MailAppApplication.getComponent(getContext()).inject(this);
        setHasOptionsMenu(true);
        // Keeps the fragment across configuration changes, so messageRef, alias, the recorder and
        // running subscriptions survive a rotation.
        setRetainInstance(true);
        fragArgs = FragmentArgs.newInstance(this);
        getActivity().setTitle(R.string.compose);
        loader = new FullScreenLoadingProgress(getActivity());

        ((ComposeActivity) getActivity()).setBackPressListener(this);
        identityApiService = serviceBuilderFactory.create(appConf.getLoginEndPoint(), Optional.of(fragArgs.getAccount())).build(IdentityApiService.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Inflates the layout, sets up the three rich editors and the reply view, then calls
     * prepareView to read the intent and fill the fields. Aliases are loaded here except for
     * drafts; for a draft they load after the draft arrives, so setAliasIfEmailExist can see the
     * loaded messageRef.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        composeView = inflater.inflate(R.layout.compose_layout, container, false);
        // Runs before prepareView sets queueId. On first creation queueId is still 0, which is
        // below 1, so the record view is installed.
        if (isOutboxMessageSelected()) {
            createAudioRecordMenu();
        }
        messageEditText = (RichEditor) composeView.findViewById(R.id.compose_input_message);
        // All editors share the asset stylesheet. A height of 35 is the small starting size,
        // raised to 200 for new messages in prepareView.
        messageEditText.loadCSS("file:///android_asset/style.css");
        messageEditText.setPadding(10, 10, 10, 10);
        messageEditText.setEditorHeight(35);

        signatureTop = (RichEditor) composeView.findViewById(R.id.signature_top);
        signatureTop.loadCSS("file:///android_asset/style.css");
        signatureTop.setPadding(10, 10, 10, 10);

        signatureBottom = (RichEditor) composeView.findViewById(R.id.signature_bottom);
        signatureBottom.loadCSS("file:///android_asset/style.css");
        signatureBottom.setPadding(10, 10, 10, 10);

        replyMessageView = composeView.findViewById(R.id.message_content_reply_view);
        scrollView = composeView.findViewById(R.id.scrollView);

        // Must run after the four web-backed editors are looked up, since it reads their settings.
        addDarkModeToWebView();

        prepareView(getActivity().getIntent(), fragArgs.getAccount());

        if (action != ACTION_CONTINUE_FROM_DRAFT) {
            initAliases();
        }

        composeView.setBackgroundColor(getThemedBackground());

        return composeView;
    }

    /**
     * Applies the user's theme mode to each editor's WebView settings. It is skipped unless
     * AndroidUtils.isPostM reports a new enough platform.
     */
    private void addDarkModeToWebView() {
        if (!AndroidUtils.isPostM())
            return;
        AndroidUtils.addDarkThemeWebView(replyMessageView.getSettings(), prefs.getThemeMode(), getContext());
        AndroidUtils.addDarkThemeWebView(signatureBottom.getSettings(), prefs.getThemeMode(), getContext());
        AndroidUtils.addDarkThemeWebView(signatureTop.getSettings(), prefs.getThemeMode(), getContext());
        AndroidUtils.addDarkThemeWebView(messageEditText.getSettings(), prefs.getThemeMode(), getContext());
    }

    /**
     * Replaces the action bar with the voice-recording view. Title, home and the options menu are
     * turned off, the bar is hidden, and this fragment becomes the recording listener.
     */
    private void createAudioRecordMenu() {
        ComposeActivity composeAct = ((ComposeActivity) getActivity());
        composeAct.getSupportActionBar().setDisplayShowTitleEnabled(false);
        composeAct.getSupportActionBar().setDisplayShowHomeEnabled(false);
        setHasOptionsMenu(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        AudioRecordView audioRecordView = new AudioRecordView();
        audioRecordView.initView((ViewGroup) composeView.findViewById(R.id.layoutMain));
        audioRecordView.setContainerView(R.layout.compose_layout);
        audioRecordView.setRecordingListener(this);
    }

    /**
     * True when no outbox entry is loaded; both the initial 0 and the -1 default from setQueue
     * count as below 1.
     */
    private boolean isOutboxMessageSelected() {
        return queueId < 1;
    }

    /**
     * Wires the recipient fields, buttons and attachment list, then fills content first by compose
     * action and then by the intent's Android action. Because the share handling runs second, a
     * shared subject or body overrides what reply or forward filled in. isReady is set last, so
     * attachment adds and sends are refused until the view is complete.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void prepareView(Intent intent, Account account) {
        contactDataSource = contactDataSourceFactory.create(account);
        String[] bindings = contactDataSource.getAutocompleteUiBindings();
        int[] targets = new int[]{R.id.contact_name, R.id.contact_email};
        AutoCompleteCursorAdapter adapter = new AutoCompleteCursorAdapter(contactDataSource, getContext(), R.layout.contact_item, null, bindings, targets, 0);
        // A null constraint becomes an empty query, so the contact source is never asked with
        // null.
        adapter.setFilterQueryProvider((CharSequence s) -> {
            s = s == null ? "" : s;
            return contactDataSource.findByNameOrEmail(s.toString());
        });

        toEdit = (ContactsCompletionView) composeView.findViewById(R.id.compose_input_to);
        toEdit.setAdapter(adapter);
        toEdit.setSingleLine(false);
        // Duplicate tokens are rejected within each field; the same address can still sit in both
        // To and CC.
        toEdit.allowDuplicates(false);
        toEdit.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Delete);
        toEdit.setOnFocusChangeListener(editFocusChangelistener);
        toEdit.setLongClickable(true);

        ccEdit = (ContactsCompletionView) composeView.findViewById(R.id.compose_input_cc);
        ccEdit.setAdapter(adapter);
        ccEdit.setSingleLine(false);
        ccEdit.allowDuplicates(false);
        ccEdit.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Delete);
        ccEdit.setOnFocusChangeListener(editFocusChangelistener);
        ccEdit.setLongClickable(true);

        bccEdit = (ContactsCompletionView) composeView.findViewById(R.id.compose_input_bcc);
        bccEdit.setAdapter(adapter);
        bccEdit.setSingleLine(false);
        bccEdit.allowDuplicates(false);
        bccEdit.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Delete);
        bccEdit.setOnFocusChangeListener(editFocusChangelistener);
        bccEdit.setLongClickable(true);

        bccLayout = (RelativeLayout) composeView.findViewById(R.id.bcc_layout);
        ccLayout = (RelativeLayout) composeView.findViewById(R.id.cc_layout);

        // The in-layout send button uses the current compose action, with the present moment as
        // the send time.
        composeView.findViewById(R.id.backCompose).setOnClickListener(v -> onBackPressed());
        composeView.findViewById(R.id.sendCompose).setOnClickListener(v -> askSendIfEmptySubject(action, new Date()));
        composeView.findViewById(R.id.add_attachment_button).setOnClickListener(v -> addAttachment());

        Button toButton = (Button) composeView.findViewById(R.id.to_button);
        Button ccButton = (Button) composeView.findViewById(R.id.cc_button);
        Button bccButton = (Button) composeView.findViewById(R.id.bcc_button);

        // Picking a contact first asks for READ_CONTACTS. Once it is granted, onPermissionGranted
        // opens the picker with the matching REQUEST_CONTACT_PICK_* code.
        toButton.setOnClickListener(view1 -> askPermissionOn(MY_PERMISSIONS_REQUEST_CONTACT_PICK_TO, Manifest.permission.READ_CONTACTS, this));
        ccButton.setOnClickListener(view1 -> askPermissionOn(MY_PERMISSIONS_REQUEST_CONTACT_PICK_CC, Manifest.permission.READ_CONTACTS, this));
        bccButton.setOnClickListener(view1 -> askPermissionOn(MY_PERMISSIONS_REQUEST_CONTACT_PICK_BCC, Manifest.permission.READ_CONTACTS, this));

        // Attachments live in fileListAdapter. The expandable list only wraps it, so the observer
        // below has to forward change events to it.
        fileListAdapter = new FileListAdapter(getContext(), R.layout.message_view_attachment_item);
        ExpandableListView attachmentsList = (ExpandableListView) composeView.findViewById(R.id.compose_attachments_list);
        final ExpandableListAdapter expandableListAdapter = new ExpandableListAdapter(fileListAdapter, getContext());
        attachmentsList.setAdapter(expandableListAdapter);
        // Tapping an attachment child offers to delete it; returning true marks the click as
        // handled.
        attachmentsList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            ComposeAttachment att = (ComposeAttachment) expandableListAdapter.getChild(groupPosition, childPosition);
            chooseActionForSelectedFile(att);
            return true;
        });

        // Forwards change and invalidation events from the flat adapter to the expandable wrapper,
        // which would otherwise not redraw.
        fileListAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                expandableListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                expandableListAdapter.notifyDataSetInvalidated();
            }
        });

        // Reply, reply-all and forward need MESSAGE to already hold the full message. Drafts only
        // carry ENVELOPE and are fetched from the server.
        messageRef = (Message) intent.getSerializableExtra(MESSAGE);
        Envelope env = (Envelope) intent.getSerializableExtra(ENVELOPE);
        receivedDateTime = intent.getStringExtra("RECEIVED_DATE_TIME");
        // An empty editor body becomes a single line break, so there is a line to type into.
        String messageText = messageEditText.getHtml();
        if (messageText == null)
            messageText = PRE_BREAK;
        messageEditText.setHtml(messageText);
        messageEditText.getSettings()
                .setLoadsImagesAutomatically(prefs.haveToShowImages());
        action = intent.getIntExtra(COMPOSE_ACTION, ACTION_NEW_MESSAGE);
        new StringBuilder().append("ACTION: ").append(action).append(", ").append(intent.getExtras());

        switch (action) {
            case ACTION_REPLY_ALL:
                getActivity().setTitle(R.string.replying_all);
                prepareReplyAll();
                break;
            case ACTION_REPLY:
                getActivity().setTitle(R.string.replying);
                prepareReply();
                break;
            case ACTION_FORWARD:
                getActivity().setTitle(R.string.forwarding);
                prepareForward();
                break;
            // Drafts show the loader and fetch the message first. prepareCompose and initAliases
            // run only in the success callback, which is why onCreateView skips initAliases for
            // this action.
            case ACTION_CONTINUE_FROM_DRAFT:
                getActivity().setTitle(R.string.compose);
                loader.show();
                getMessageRefAndContinue(env, () -> {
                    prepareCompose();
                    initAliases();
                    loader.hide();
                });
                break;
            // New messages get a taller editor. messageTextSize shrinks it back to 35 once a
            // signature becomes visible, because createSignatureView calls it after showing one.
            default:
                messageEditText.setEditorHeight(200);
                messageTextSize = changed -> {
                    // gone is true only when both signature views are hidden; any visible
                    // signature shrinks the editor.
                    boolean gone = (signatureBottom.getVisibility() == View.GONE) && (signatureTop.getVisibility() == View.GONE);
                    if (!gone)
                        messageEditText.setEditorHeight(35);
                };
                addSignature();
                toEdit.requestFocus();
                break;
        }

        // This local variable shadows the field and holds the Android intent action, not the
        // compose action.
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                // From Android 13 (isPost33) no storage permission is asked and the shared item is
                // read at once; below that it is read after READ_EXTERNAL_STORAGE is granted.
                // Recipients, subject and body from the same intent are applied regardless of the
                // grant.
                case Intent.ACTION_SEND:
                    if (AndroidUtils.isPost33()) {
                        onPermissionGranted(MY_PERMISSIONS_REQUEST_ACCESS_ATTACHS_ACTION_SEND);
                    } else {
                        askPermissionOn(MY_PERMISSIONS_REQUEST_ACCESS_ATTACHS_ACTION_SEND, Manifest.permission.READ_EXTERNAL_STORAGE, this);
                    }
                    onActionSendTo(intent);
                    break;
                case Intent.ACTION_SENDTO:
                    onActionSendTo(intent);
                    break;
                // A multiple share only loads attachments here; no recipients or subject are read
                // for this action.
                case Intent.ACTION_SEND_MULTIPLE:
                    if (AndroidUtils.isPost33()) {
                        onPermissionGranted(MY_PERMISSIONS_REQUEST_ACCESS_ATTACHS_ACTION_SEND_MULTIPLE);
                    } else {
                        askPermissionOn(MY_PERMISSIONS_REQUEST_ACCESS_ATTACHS_ACTION_SEND_MULTIPLE, Manifest.permission.READ_EXTERNAL_STORAGE, this);
                    }
                    break;
                // A viewed mailto link is handled the same way as SENDTO.
                case Intent.ACTION_VIEW:
                    onActionView(intent);
                    break;
            }
        }

        bottomDialogButton = composeView.findViewById(R.id.add_cc_bcc_button);
        bottomDialogButton.setOnClickListener(view -> showCcBccFromLayout());

        showReplyMessageButton = composeView.findViewById(R.id.show_reply_message);
        showReplyMessageButton.setOnClickListener(view -> showReplyMessage());

        // Set last, because addSelectedFileToView and actualSend refuse to run until this is true.
        isReady = true;
    }

    /**
     * Swaps the collapsed reply placeholder for the full quoted message.
     */
    private void showReplyMessage() {
        composeView.findViewById(R.id.message_content_reply_layout).setVisibility(View.GONE);
        composeView.findViewById(R.id.message_content_reply_view).setVisibility(View.VISIBLE);
    }

    /**
     * Reveals the CC and BCC rows and hides the button that revealed them. The alias selector is
     * shown too, but only when there is more than one identity.
     */
    private void showCcBccFromLayout() {
        composeView.findViewById(R.id.cc_layout).setVisibility(View.VISIBLE);
        composeView.findViewById(R.id.bcc_layout).setVisibility(View.VISIBLE);
        composeView.findViewById(R.id.add_cc_bcc_button).setVisibility(View.INVISIBLE);
        setAliasSpinnerVisible();
    }

    /**
     * Returning false tells the recording view not to start. When RECORD_AUDIO is missing, the
     * permission request is started and a cancel toast is shown; the grant callback for this code
     * takes no action, so recording starts only on a later press.
     */
    @Override
    public boolean onRecordingStarted() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.RECORD_AUDIO) != 0) {
            askPermissionOn(MY_PERMISSIONS_REQUEST_ACCESS_RECORD_AUDIO_VOICE, Manifest.permission.RECORD_AUDIO, this);
            createToast(getContext().getResources().getString(R.string.cancel));
            return false;
        }
        startRecording();
        createToast(getContext().getResources().getString(R.string.voice_email_hold_toast));
        return true;
    }

    /**
     * Shows a short toast using the custom toast layout, centred on screen.
     */
    private void createToast(String text){
        Toast toast = new Toast(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.toast, null);;
        TextView tv = (TextView) view.findViewById(R.id.text);
        tv.setText(text);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Acts only while a recording is running, that is while voiceRecorder is non-null. It stops
     * and frees the recorder, attaches the recorded file, and sets a voice-email subject if the
     * subject is still empty.
     */
    @Override
    public void onRecordingCompleted() {
        if (voiceRecorder != null) {
            createToast(getContext().getResources().getString(R.string.voice_att_added));
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was captured,
                // for example when the recording is released very quickly. The error is logged and
                // release still runs.
                voiceRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "Error voice recorder stop");
            }
            voiceRecorder.release();
            voiceRecorder = null;


            // voiceMessageFileName still holds the path that startRecording chose.
            addSelectedFileToView(Uri.fromFile(new File(voiceMessageFileName)));
            EditText editSubject = (EditText) composeView.findViewById(R.id.compose_input_subject);
            if (editSubject.getText().length() == 0) {
                setSubject(getResources().getString(R.string.subject_voice_email));
            }
        }
    }

    @Override
    public void onRecordingCanceled() {
        if (voiceRecorder != null) {
            try {
                voiceRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "Error voice recorder stop");
            }
            voiceRecorder.release();
            voiceRecorder = null;
        }
    }

    @Override
    public void onRecordingLocked() {

    }

    private void setAliasSpinnerVisible() {
        // sz is the number of identities, or 0 when alias has not loaded. Example: three
        // identities give sz 3, so the selector is shown; one identity keeps it hidden.
        int sz = (int) Optional.ofNullable(alias).map(Alias::getIdentities).map(i -> i.length).orElse(0);
        if (sz > 1) {
            composeView.findViewById(R.id.alias_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works as a toggle. An existing recorder is stopped and dropped; otherwise a new mono AAC
     * recording in an MPEG-4 container starts in the external cache directory, or in the internal
     * cache when no external one is available.
     */
    private void startRecording() {
        if (voiceRecorder != null) {
            voiceRecorder.stop();
            voiceRecorder = null;
        } else {
            File cacheDir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
            voiceMessageFileName = cacheDir.getAbsolutePath();
            // The Timestamp wrapper returns the same millisecond value as
            // System.currentTimeMillis, so each recording gets a name unique to the millisecond.
            voiceMessageFileName += "/" + VOICE_MESSAGE_NAME + new Timestamp(System.currentTimeMillis()).getTime() + ".wav";
            voiceRecorder = new MediaRecorder();
            voiceRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            voiceRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            voiceRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            voiceRecorder.setAudioChannels(1);
            voiceRecorder.setOutputFile(voiceMessageFileName);

            try {
                voiceRecorder.prepare();
            } catch (IOException e) {
                Log.e(TAG, "prepare startRecording failed");
            }

            voiceRecorder.start();
        }
    }

    /**
     * One map per identity, in alias order, so a list position equals an index into
     * alias.getIdentities(). setAliasIfEmailExist and setAliasEmailProperties both rely on this.
     */
    ArrayList<HashMap<String, String>> identitiesList = new ArrayList<>();

    /**
     * Fetches the identities on an IO thread and applies them on the main thread. With more than
     * one identity it fills the alias selector after a 200 ms post, preselects the default or a
     * matching address, and lets the selection drive the sender fields. With one identity or none,
     * the last identity's signature and name are used with the account address. The spam warning
     * is launched without waiting for the fetch.
     */
    private void initAliases() {
        final Account account = fragArgs.getAccount();
        subscriptions.add(identityApiService.readAlias()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(alias -> {
                    this.alias = alias;
                    if (alias.getIdentities().length > 1) {
                        aliasFromSpinner = (AliasSpinner) composeView.findViewById(R.id.alias_selector);
                        aliasFromSpinner.postDelayed(() -> {
                            identitiesList.clear();
                            for (Identity ident : alias.getIdentities()) {
                                HashMap<String, String> hashMapAlias = new HashMap<>();
                                hashMapAlias.put(FULL_NAME, ident.getFullname());
                                // An identity without its own address falls back to the account
                                // name.
                                hashMapAlias.put(FROM_MAIL, ident.getFromemail() == null ? account.name : ident.getFromemail());
                                identitiesList.add(hashMapAlias);
                            }
                            AutoCompleteAliasAdapter autoCompleteAdapter = new AutoCompleteAliasAdapter(getContext(), identitiesList, R.layout.alias_item
                                    , new String[]{FULL_NAME, FROM_MAIL}, new int[]{R.id.contact_name, R.id.contact_email});
                            aliasFromSpinner.setAdapter(autoCompleteAdapter);
                            // Selects the default identity first; setAliasIfEmailExist may then
                            // override it with an identity that matches the original message.
                            aliasFromSpinner.setSelection(alias.getDefault_identity());
                            setAliasIfEmailExist();
                            aliasFromSpinner.setOnFocusChangeListener(editFocusChangelistener);
                            aliasFromSpinner.setLongClickable(true);
                            // Applies the initially selected identity right away, because the
                            // selection listener is only attached afterwards.
                            setAliasEmailProperties(account, (int) aliasFromSpinner.getSelectedItemId());
                            // Hides the keyboard when the selector is touched; returning false
                            // still lets the touch open the selector.
                            aliasFromSpinner.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View view, MotionEvent motionEvent) {
                                    InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    return false;
                                }
                            });
                            aliasFromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view,
                                                           int position, long id) {
                                    setAliasEmailProperties(account, position);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                    addSignature();
                                }
                            });
                        }, 200);
                    } else {
                        // With one identity this copies its fields. With zero the loop does
                        // nothing and signatureId and personalFrom keep their earlier values.
                        for (Identity identity : alias.getIdentities()) {
                            signatureId = identity.getSignature_id();
                            personalFrom = identity.getFullname();
                        }
                        emailFrom = account.name;
                        addSignature();
                    }
                }, e -> {
                    Log.e(TAG, "Failure to retrieve alias data", e);
                    showExceptionToast(e);
                }));
        // Replying to a message judged to be spam opens a confirmation screen; the answer is
        // handled by alertReplyDialogInboxActivityLauncher.
        if (messageRef != null && MessageFragment.isSpamMessage(messageRef)) {
            showReplyToSpamDialog();
        }
    }

    /**
     * Selects the identity whose address appears in the original message: its To addresses for a
     * reply, its From addresses otherwise. The list is walked from last to first and every match
     * is applied, so the lowest-index match wins; a match at index 0 selects the default identity
     * instead. Example: identities [a, b, c] and a To list holding b and c select c first and then
     * b, leaving position 1.
     */
    private void setAliasIfEmailExist() {
        if (messageRef != null && (messageRef.getTo().length > 0 || messageRef.getFroms().length > 0)) {
            EmailAddress[] emailAddressMessage = null;
            if (action == ACTION_REPLY) {
                emailAddressMessage = messageRef.getTo();
            } else {
                emailAddressMessage = messageRef.getFroms();
            }
                for (int i = identitiesList.size() - 1; i >= 0; i--) {
                        for (EmailAddress emailAddress : emailAddressMessage) {
                            if (Objects.equals(identitiesList.get(i).get(FROM_MAIL), emailAddress.getAddress())) {
                                aliasFromSpinner.setSelection(i == 0 ? alias.getDefault_identity() : i);
                            }
                        }
                }
        }
    }

    /**
     * Copies one identity into the sender fields and reloads its signature. position indexes
     * alias.getIdentities() directly, which works because identitiesList was built in the same
     * order. A missing name becomes empty and a missing address becomes the account name.
     */
    private void setAliasEmailProperties(Account account, int position) {
        personalFrom = Optional.ofNullable(alias.getIdentities()[position].getFullname()).orElse("");
        emailFrom = Optional.ofNullable(alias.getIdentities()[position].getFromemail()).orElse(account.name);
        signatureId = Optional.ofNullable(alias.getIdentities()[position].getSignature_id()).orElse(null);
        addSignature();
    }

    /**
     * Builds the From address from the selected identity. actualSend uses it only when the account
     * has several identities.
     */
    private InternetAddress aliasToAddress() {
        return new InternetAddress(emailFrom, personalFrom);
    }

    /**
     * Hides the opposite signature slot at once, then shows and fills the chosen one on the
     * editor's message queue. After that, messageTextSize (set only for new messages) adjusts the
     * body height. Example: sigFirst true fills signatureTop and hides signatureBottom.
     */
    private void createSignatureView(RichEditor signatureEditText, Signature signature, boolean sigFirst) {
        if (sigFirst) {
            signatureBottom.setVisibility(View.GONE);
        } else {
            signatureTop.setVisibility(View.GONE);
        }
        signatureEditText.post(() -> {
            signatureEditText.setVisibility(View.VISIBLE);
            signatureEditText.setHtml(signature.getSignature());
            if (messageTextSize != null) {
                messageTextSize.onChanged(true);
            }
        });
    }

    /**
     * Set only for new messages in prepareView; createSignatureView invokes it after showing a
     * signature.
     */
    Observer<Boolean> messageTextSize;

    /**
     * Fetches the signature for the current signatureId and places it above or below the body
     * according to the matching identity's isSigFirst, defaulting to above. Empty or
     * whitespace-only signatures show nothing. For replies and drafts, keyboard focus moves to the
     * body; new messages and forwards keep focus on To. A 404 means there is no signature and
     * passes silently; other errors show a toast.
     */
    private void addSignature() {
        subscriptions.add(identityApiService.signatureById(signatureId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(signature -> {
                    if (signature.getSignature() != null && !signature.getSignature().trim().equals("")) {
                        boolean sigFirst = true;
                        for (Identity identity : alias.getIdentities()) {
                            if (identity.getSignature_id() == signatureId)
                                sigFirst = identity.isSigFirst();
                        }
                        createSignatureView(sigFirst ? signatureTop : signatureBottom, signature, sigFirst);
                    }
                    if (action != ACTION_FORWARD && action != ACTION_NEW_MESSAGE) {
                        focusKeyboard();
                    }
                }, e -> {
                    Log.e(TAG, "Failure to retrieve data", e);
                    if (e instanceof HttpException && ((HttpException) e).code() == 404)
                        return; // signature not found
                    showExceptionToast(e);
                }));
    }

    private List<InternetAddress> getAddressFromEditField(ContactsCompletionView editText) throws AddressException {
        List<InternetAddress> addrs = new LinkedList<>();
        String[] chunks = editText.getText().toString().split(",");
        for (String chunk : chunks) {
            String trimmedChunk = chunk.trim();
            if (trimmedChunk.equals("") || trimmedChunk.startsWith("+"))
                continue;
            new StringBuilder().append("address from field: ").append(trimmedChunk);

            addrs.add(new InternetAddress(trimmedChunk));
        }
        return addrs;
    }

    /**
     * Only the comma-separated pieces that contain '@' are parsed into addresses.
     */
    private void parseAddressInput(ContactsCompletionView editText) {
        String[] chunks = editText.getText().toString().split(",");
        for (String chunk : chunks) {
            String trimmedChunk = chunk.trim();
            if (!trimmedChunk.contains("@")) {
                continue;
            }
            Address addr = new InternetAddress(trimmedChunk);
            new Contact(null, addr.getPersonal(), addr.getAddress(), null);
        }
    }

    /**
     * Opens the contact picker. The result returns to onActivityResult under the same requestCode,
     * with the choices stored under key_result.
     */
    private void launchContactSelector(int requestCode) {
        Intent intent = new Intent(getActivity(), ContactsPickerActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Guards work that needs the view: prepareView must have finished and the fragment must be
     * attached.
     */
    private boolean isReady() {
        return isReady && isAdded();
    }

    /**
     * Gets an access token for the account, then, in the same IO chain, builds the mail API client
     * and fetches the draft as HTML. On success messageRef is replaced and runnable runs on the
     * main thread. On error the loader hides and the error message is toasted; completion also
     * hides the loader.
     */
    private void getMessageRefAndContinue(final Envelope env, final Runnable runnable) {
        final Account account = fragArgs.getAccount();
        subscriptions.add(authenticationHelper.getAccessTokenSync(account)
                .flatMap(t -> {
                    MailApiService mailApiService = serviceBuilderFactory.create(appConf.getMapiEndpoint(), Optional.of(account)).build(MailApiService.class);

                    new StringBuilder().append("ACTION_CONTINUE_FROM_DRAFT Gettting message ").append(account.name).append(", folder=")
                            .append(env.getFolder()).append(", ").append(env.getMsguid());
                    return mailApiService.message(account.name, env.getFolder(), env.getMsguid(), "html", true, false, 128000L);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((message) -> {
                    messageRef = message;
                    new StringBuilder().append("ACTION_CONTINUE_FROM_DRAFT Message has been loaded, body=").append(message.getMessageText());
                    runnable.run();
                }, e -> {
                    loader.hide();
                    Toast.makeText(getActivity().getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }, () -> {
                    loader.hide();
                }));
    }

    /**
     * Confirmation dialog for a tapped attachment: Cancel just closes it and Delete removes the
     * attachment.
     */
    private void chooseActionForSelectedFile(final ComposeAttachment att) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
        });
        builder.setPositiveButton(R.string.delete, (dialogInterface, i) -> removementFileClicked(att));
        builder.setMessage(R.string.choose_your_action);
        builder.show();
    }

    /**
     * Fills fields from a mailto URI first, then from the standard EMAIL, BCC, CC, SUBJECT and
     * TEXT extras, so extras override the mailto subject and body. It also records QUEUE_ID and
     * finally loads any attachment list from EXTRA_STREAM.
     */
    private void onActionSendTo(Intent intent) {
        Uri mailtoUri = intent.getData();
        new StringBuilder().append("Got mailto string: ").append(mailtoUri);

        if (MailTo.isMailTo(mailtoUri)) {
            MailTo mailTo = MailTo.parse(mailtoUri);
            new StringBuilder().append("Got mailto body: ").append(mailTo.toString()).append(", body: ").append(mailTo.getBody())
                    .append(", to: ").append(Arrays.toString(mailTo.getTo())).append(", subject: ").append(mailTo.getSubject());
            setBody(mailTo.getBody());

            for (Address cc : mailTo.getCc()) {
                setCC(cc.toEncodedString());
            }

            setSubject(mailTo.getSubject());
            // To addresses are added as tokens, so several of them accumulate.
            for (Address to : mailTo.getTo()) {
                setTo(to.toEncodedString());
            }
        }

        setQueue(intent);

        // Each string list is joined with commas before it is handed to its setter.
        ArrayList<String> to = intent.getStringArrayListExtra(Intent.EXTRA_EMAIL);
        if (to != null) {
            setTo(StringUtils.join(to, ","));
        }

        ArrayList<String> bcc = intent.getStringArrayListExtra(Intent.EXTRA_BCC);
        if (bcc != null) {
            setBCC(StringUtils.join(bcc, ","));
        }

        ArrayList<String> cc = intent.getStringArrayListExtra(Intent.EXTRA_CC);
        if (cc != null) {
            setCC(StringUtils.join(cc, ","));
        }

        String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        if (subject != null) {
            setSubject(subject);
        }

        String body = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (body != null) {
            setHtmlBody(body);
        }

        ArrayList<Uri> atts = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        new StringBuilder().append("ATTACHMENTS: ").append(atts);

        // Loads any list of stream URIs; it returns quietly when there is none.
        onActionSendMultiple(intent);
    }

    /**
     * A missing extra gives -1, which isOutboxMessageSelected treats as no queue entry.
     */
    private void setQueue(Intent intent) {
        this.queueId = intent.getLongExtra("QUEUE_ID", -1);
    }

    private void onActionView(Intent intent) {
        new StringBuilder().append("Handling onActionView Recieved onActionView: ").append(intent.getDataString());
        onActionSendTo(intent);
    }

    /**
     * Subscribes to the attachment conversions on an IO thread and appends each non-null result on
     * the main thread. Errors are only logged. The list refresh and the loader hide happen on
     * completion.
     */
    private void loadAttachmentView(Observable<ComposeAttachment> composeAttachmentObservable) {
        subscriptions.add(composeAttachmentObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(composeAttachment -> {
                    if (composeAttachment != null)
                        fileListAdapter.add(composeAttachment);
                }, e -> {
                    Log.e(TAG, "Got error on attachment handling");
                }, () -> {
                    fileListAdapter.notifyDataSetChanged();
                    loader.hide();
                }));
    }

    /**
     * Posted to the view's queue so it runs after the current pass. Null URIs and file URIs inside
     * the app's data directory are skipped and the rest are converted through Observable.merge;
     * when every URI is skipped the merge is empty and completes at once.
     */
    private void onActionSendMultiple(Intent intent) {
        composeView.post(() -> {
            ArrayList<Uri> atts = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            new StringBuilder().append("ON ACTION SEND onActionSendMultiple: ").append(intent).append(", items ").append(atts);
            if (atts == null) return;
            List<Observable<ComposeAttachment>> observables = new LinkedList<>();
            for (Uri u : atts) {
                if (u == null || isPrivateFileUri(u)) {
                    Log.e(TAG, "Skipping attachment from application data directory");
                    continue;
                }
                observables.add(IsFileComposeAttachmentAdapter.uriToAttachment(getContext(), u));
            }

            loadAttachmentView(Observable.merge(observables));
        });
    }

    /**
     * Handles a single shared item. Text in the first ClipData item becomes the body, and a stream
     * extra that is a Uri is attached unless it points into the app's private data directory.
     */
    private void onActionSend(Intent intent) {
        Parcelable att = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        new StringBuilder().append("ON ACTION SEND onActionSend: ").append(intent);
        ClipData clip = intent.getClipData();
        new StringBuilder().append("ON ACTION SEND onActionSend clip=").append(clip);
        if (clip != null) {
            ClipData.Item clipItem = clip.getItemAt(0);
            new StringBuilder().append("ON ACTION SEND onActionSend clipItem=").append(clipItem);
            if (clipItem != null) {
                CharSequence item = clipItem.getText();
                new StringBuilder().append("ON ACTION SEND onActionSend text=").append(item);
                if (item != null) {
                    setHtmlBody(item.toString());
                }
            }
        }
        new StringBuilder().append("ON ACTION SEND onActionSend item=").append(intent);
        if (!(att instanceof Uri)) return;
        if (isPrivateFileUri((Uri) att)) {
            Log.e(TAG, "Skipping attachment from application data directory");
            return;
        }
        loadAttachmentView(IsFileComposeAttachmentAdapter.uriToAttachment(getContext(), (Uri) att));
    }

    /**
     * Returns true only for file: URIs whose canonical path is the app data directory or lies
     * inside it; content: and other schemes return false. Canonicalising resolves ".." and
     * symbolic links before the comparison. Comparing against dataDir plus a separator keeps a
     * sibling directory whose name merely starts with the same text from matching. A path that
     * cannot be resolved is treated as private.
     */
    private boolean isPrivateFileUri(Uri uri) {
        if (!ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme()) || uri.getPath() == null)
            return false;
        try {
            String path = new File(uri.getPath()).getCanonicalPath();
            String dataDir = new File(getContext().getApplicationInfo().dataDir).getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Shows the collapsed placeholder for the quoted original; showReplyMessage later swaps in the
     * full view.
     */
    private void setReplyViewVisible() {
        composeView.findViewById(R.id.message_content_reply_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Sets an "RE: " subject and addresses the reply to the Reply-To addresses if there are any,
     * otherwise to the senders, then builds the quoted view. Without messageRef a toast is shown
     * and the form stays empty.
     */
    private void prepareReply() {
        if (messageRef == null) {
            Log.e(TAG, "MessageRef is null, probably no internet");
            Toast.makeText(getActivity(), R.string.could_not_fetch_message, Toast.LENGTH_SHORT).show();
            return;
        }

        EditText editSubject = (EditText) composeView.findViewById(R.id.compose_input_subject);
        editSubject.setText("RE: " + messageRef.getSubject());
        if (messageRef.getReplyTo().length > 0) {
            for (EmailAddress address : messageRef.getReplyTo()) {
                if (address != null) {
                    toEdit.addObject(emailAddressToContact(address));
                }
            }
        } else {
            if (messageRef.getFroms().length > 0) {
                for (EmailAddress address : messageRef.getFroms()) {
                    if (address != null) {
                        toEdit.addObject(emailAddressToContact(address));
                    }
                }
            }
        }

        createReplyView();
        setReplyViewVisible();
        focusKeyboard();
    }

    /**
     * Launches a themed confirmation activity, passing string resource ids as extras;
     * alertReplyDialogInboxActivityLauncher receives the answer.
     */
    @Composable
    public void showReplyToSpamDialog() {
        Intent intent = new Intent(getContext(), AlertDialogInboxActivity.class);
        intent.putExtra(Prefs.KEY_THEME, prefs.getThemeMode());
        intent.putExtra("icon", android.R.drawable.presence_busy);
        intent.putExtra("message_title", R.string.spam_reply_title);
        intent.putExtra("message_text", R.string.spam_reply_message);
        intent.putExtra("positive_button_text", R.string.mcontinue);
        intent.putExtra("negative_button_text", R.string.cancel);
        alertReplyDialogInboxActivityLauncher.launch(intent);
    }

    /**
     * Registered while the fragment is constructed, as the Activity Result API requires. Only an
     * OK result whose data has confirm false finishes the compose activity; any other result, or
     * missing data, keeps the screen.
     */
    ActivityResultLauncher<Intent> alertReplyDialogInboxActivityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent resultIntent = result.getData();

                    if (resultIntent != null && !resultIntent.getBooleanExtra("confirm", false))
                        getActivity().finish();
                }
            });

    /**
     * Focuses the rich editor's content and requests the keyboard for it; SHOW_IMPLICIT lets the
     * system decline.
     */
    private void focusKeyboard() {
        messageEditText.focusEditor();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(messageEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Wraps building the quote in an Observable so it can run on an IO thread; it emits once and
     * completes.
     */
    private Observable<StringBuilder> createHtmlForReply() {
        return Observable.create(subscriber -> {
            StringBuilder bld = getQuotedMessage(getString(R.string.reply_message), true);
            subscriber.onNext(bld);
            subscriber.onCompleted();
        });
    }

    /**
     * Gives the reply view an access token so it can load inline images. It then builds the quoted
     * HTML off the main thread and sets it after a 100 ms post.
     */
    private void createReplyView() {
        // forEach subscribes to the token observable and hands each emitted token to
        // replyMessageView.
        authenticationHelper.getAccessToken(authenticationHelper.getCachedAccount(), getActivity())
                        .forEach(accessToken -> replyMessageView.setToken(accessToken));

        subscriptions.add(createHtmlForReply()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(builder -> {
                            replyMessageView.postDelayed(() -> {
                                replyMessageView.setHtml(builder.toString());
                            }, 100);
                        }
                        , e -> Log.e(TAG, "Failed to load inline image", e)));
    }

    /**
     * For reply-all, To gets every original To address except this account and any already in the
     * To text, then all Reply-To and From addresses. CC and BCC get the original ones except this
     * account and any address already in To. The CC or BCC row is shown whenever the original had
     * entries, even if all were filtered out. Example: original To [me, a] and CC [a, b] give To
     * [a, senders] and CC [b].
     */
    private void prepareReplyAll() {
        if (messageRef == null) {
            Log.e(TAG, "MessageRef is null, probably no internet");
            Toast.makeText(getActivity(), R.string.could_not_fetch_message, Toast.LENGTH_SHORT).show();
            return;
        }

        EditText editSubject = (EditText) composeView.findViewById(R.id.compose_input_subject);
        editSubject.setText("RE: " + messageRef.getSubject());

        if (messageRef.getTo() != null) {
            for (EmailAddress address : messageRef.getTo()) {
                new StringBuilder().append("Found to address: ").append(address.getAddress()).append(", my address: ").append(fragArgs.getAccount());
                if (!address.getAddress().equals(fragArgs.getAccountName())) {
                    if (!toEdit.getText().toString().contains(address.getAddress())) {
                        toEdit.addObject(emailAddressToContact(address));
                    }
                } else {
                    new StringBuilder().append("Found my address in to, skipping: ").append(address.getAddress());
                }
            }
        }

        // Reply-To and From addresses are added without the self and existing-text checks that To
        // entries get.
        for (EmailAddress reqToAddr : messageRef.getReplyTo()) {
            toEdit.addObject(emailAddressToContact(reqToAddr));
        }

        for (EmailAddress from : messageRef.getFroms()) {
            toEdit.addObject(emailAddressToContact(from));
        }

        for (EmailAddress cc : messageRef.getCCs()) {
            if (!cc.getAddress().equals(fragArgs.getAccountName())) {
                if (!toEdit.getText().toString().contains(cc.getAddress())) {
                    ccEdit.addObject(emailAddressToContact(cc));
                }
            }
            showCC();
        }

        for (EmailAddress cc : messageRef.getBCCs()) {
            if (!cc.getAddress().equals(fragArgs.getAccountName())) {
                if (!toEdit.getText().toString().contains(cc.getAddress())) {
                    bccEdit.addObject(emailAddressToContact(cc));
                }
            }
            showBcc();
        }

        createReplyView();
        setReplyViewVisible();
    }

    /**
     * Escapes only the characters significant to markup (<, >, &, quotes), using named HTML4
     * references where one exists. A display like "Name <a@b>" therefore shows as text inside the
     * quoted HTML.
     */
    private String escapeEmail(String s) {
        return HtmlEscape.escapeHtml(
                s, HtmlEscapeType.HTML4_NAMED_REFERENCES_DEFAULT_TO_DECIMAL, HtmlEscapeLevel.LEVEL_1_ONLY_MARKUP_SIGNIFICANT);
    }

    /**
     * Builds the quoted block: the header line, then Subject (when not a reply), Date, From, To
     * (when not a reply) and CC, then the original body inside a blockquote. Addresses pass
     * through escapeEmail. Example, a reply with one CC: <br />header<br /><b>Date: </b>…<br
     * /><b>From: </b>…<br /><b>CC: </b>c, <br /><br /><blockquote>body</blockquote>.
     */
    private StringBuilder getQuotedMessage(String header, boolean isReply) {
        StringBuilder bld = new StringBuilder();
        bld.append(PRE_BREAK);
        bld.append(header);
        bld.append(PRE_BREAK);

        if (!isReply) {
            bld.append("<b>Subject: </b>");
            bld.append(messageRef.getSubject());
            bld.append(PRE_BREAK);
        }

        bld.append("<b>Date: </b>");
        bld.append(receivedDateTime);
        bld.append(PRE_BREAK);

        bld.append("<b>From: </b>");
        bld.append(escapeEmail(messageRef.toMailPrintableAddress()));
        bld.append(PRE_BREAK);

        if (!isReply) {
            bld.append("<b>To: </b>");
            for (EmailAddress addr : messageRef.getTo()) {
                bld.append(escapeEmail(addr.toMailPrintableAddress()));
                bld.append(", ");
            }

            // Deletes the last comma, the one after the final To address, so "a, b, " becomes "a,
            // b ". When there is no comma, lastIndexOf gives -1, delete throws, and the catch
            // leaves the text unchanged.
            try {
                int deletedPos = bld.lastIndexOf(",");
                bld.delete(deletedPos, (deletedPos + 1));
            } catch (Exception e) {
            }
            bld.append(PRE_BREAK);
        }

        if (messageRef.getCCs().length > 0) {
            bld.append("<b>CC: </b>");
            for (EmailAddress addrCC : messageRef.getCCs()) {
                bld.append(escapeEmail(addrCC.toMailPrintableAddress()));
                bld.append(", ");
            }
            bld.append(PRE_BREAK);
        }

        bld.append(PRE_BREAK);
        bld.append("<blockquote>");
        bld.append(messageRef.getMessageText());
        bld.append("</blockquote>");
        return bld;
    }

    /**
     * Forward sets an "FWD: " subject and adds the original attachments as server references
     * rather than downloading them. It also loads the signature and puts focus on To, since a
     * forward needs new recipients.
     */
    private void prepareForward() {
        if (messageRef == null) {
            Log.e(TAG, "MessageRef is null, probably no internet");
            Toast.makeText(getActivity(), R.string.could_not_fetch_message, Toast.LENGTH_SHORT).show();
            return;
        }

        EditText editSubject = (EditText) composeView.findViewById(R.id.compose_input_subject);
        editSubject.setText("FWD: " + messageRef.getSubject());
        createReplyView();

        // AttachmentRefAdapter points at an attachment on the server by folder and message uid.
        // reAddAttachments keeps such refs because they have no local Uri.
        for (Attachment attachment : messageRef.getAttachments()) {
            AttachmentRefAdapter refAtt = new AttachmentRefAdapter
                    (attachment, messageRef.getFolder(), messageRef.getMsguid());
            fileListAdapter.add(refAtt);
        }
        fileListAdapter.notifyDataSetChanged();
        addSignature();
        toEdit.requestFocus();
        createReplyView();
        setReplyViewVisible();
    }

    /**
     * Restores a loaded draft: subject, body, recipients and attachment references. The body is
     * set after 500 ms, giving the editor's web view time to load before setHtml. CC and BCC rows
     * are shown only when they are non-empty.
     */
    private void prepareCompose() {
        if (messageRef == null) {
            Log.e(TAG, "MessageRef is null, probably no internet");
            Toast.makeText(getActivity(), R.string.could_not_fetch_message, Toast.LENGTH_SHORT).show();
            return;
        }

        EditText editSubject = (EditText) composeView.findViewById(R.id.compose_input_subject);
        editSubject.setText(messageRef.getSubject());
        messageEditText.postDelayed(() -> {
            messageEditText.setHtml(messageRef.getMessageText());
            messageEditText.focusEditor();
        }, 500);

        for (EmailAddress address : messageRef.getTo()) {
            toEdit.addObject(emailAddressToContact(address));
        }

        if (messageRef.getCCs().length > 0) {
            for (EmailAddress address : messageRef.getCCs()) {
                ccEdit.addObject(emailAddressToContact(address));
            }
            showCC();
        }

        if (messageRef.getBCCs().length > 0) {
            for (EmailAddress address : messageRef.getBCCs()) {
                bccEdit.addObject(emailAddressToContact(address));
            }
            showBcc();
        }

        for (Attachment attachment : messageRef.getAttachments()) {
            AttachmentRefAdapter refAtt = new AttachmentRefAdapter
                    (attachment, messageRef.getFolder(), messageRef.getMsguid());
            fileListAdapter.add(refAtt);
        }
        fileListAdapter.notifyDataSetChanged();
    }

    /**
     * Home opens the discard dialog. The queue menu items either flush the whole outbox or delete
     * this queued message, and both close the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        new StringBuilder().append("onOptionsItemSelected: ").append(item.getItemId());

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (item.getItemId() == R.id.flush_queue) {
            MessageQueueFragment.flushQueue(fragArgs.getAccount(), appConf.getContentAuthority(), getContext());
            getActivity().finish();
            return true;
        } else if (item.getItemId() == R.id.message_queue_action_delete) {
            MessageQueueFragment.deleteMessage(new long[]{queueId}, fragArgs.getAccount(), getContext(), folderSync);
            getActivity().finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * A non-empty subject sends at once. Otherwise the user is asked first and only OK sends with
     * sendOn; Cancel or dismissal re-enables the send item.
     */
    private void askSendIfEmptySubject(final int action, final Date sendOn) {
        if (((EditText) composeView.findViewById(R.id.compose_input_subject)).getText().length() > 0) {
            send(action, new Date());
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.warning);
        builder.setMessage(R.string.sure_to_send_with_empty_subject);
        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
            setMenuItemState(true);
        });
        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> {
            send(action, sendOn);
        });
        builder.setOnDismissListener(dialog -> setMenuItemState(true));
        builder.show();
    }

    /**
     * Handles only OK results that carry data. Picked files are attached, and picked contacts
     * become tokens in the field that matches the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data == null)
                return;

            switch (requestCode) {
                case REQUEST_CODE_PICK_FILE:
                    new StringBuilder().append("Activity result: ").append(data.getExtras());
                    addAttachmentsFromResultIntent(data);
                    break;
                case REQUEST_CONTACT_PICK_TO:
                    new StringBuilder().append("Activity result TO: ").append(Arrays.toString(intentToContact(data)));
                    for (Contact address : intentToContact(data)) {
                        addRcipient(toEdit, address);
                    }
                    break;
                case REQUEST_CONTACT_PICK_CC:
                    new StringBuilder().append("Activity result CC: ").append(Arrays.toString(intentToContact(data)));
                    for (Contact address : intentToContact(data)) {
                        addRcipient(ccEdit, address);
                    }
                    break;
                case REQUEST_CONTACT_PICK_BCC:
                    new StringBuilder().append("Activity result BCC: ").append(Arrays.toString(intentToContact(data)));

                    for (Contact address : intentToContact(data)) {
                        addRcipient(bccEdit, address);
                    }
                    break;
            }
        }
    }

    /**
     * On KitKat and later, a multi-select result arrives as ClipData and every item's Uri is
     * attached. Otherwise, or when ClipData is absent, the single data Uri is used. The early
     * return keeps a picker that also sets data from adding the first file twice.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void addAttachmentsFromResultIntent(Intent data) {
        if (AndroidUtils.isPostKitKat()) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    if (uri != null) {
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

    /**
     * A null contact means the picked contact has no address; the user is told and nothing is
     * added.
     */
    private void addRcipient(ContactsCompletionView to, Contact adr) {
        if (adr == null) {
            Toast.makeText(getContext(), R.string.contact_has_no_email, Toast.LENGTH_SHORT).show();
            return;
        }
        to.addObject(adr);
        to.requestFocus();
    }

    /**
     * Only a loaded outbox entry (queueId > 0) gets the queue menu; in every other case no menu is
     * inflated.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (queueId > 0) {
            inflater.inflate(R.menu.compose_menu_queue, menu);
        }
    }

    /**
     * Removes the attachment from the flat adapter and notifies it; the registered observer
     * forwards the change to the expandable list.
     */
    public void removementFileClicked(ComposeAttachment att) {
        fileListAdapter.remove(att);
        fileListAdapter.notifyDataSetChanged();
    }

    /**
     * Parses the whole string as one address and adds nothing when EmailAddress.from returns null.
     */
    private void setTo(String s) {
        if (s == null) return;
        EmailAddress address = EmailAddress.from(s);
        if (address != null) {
            toEdit.addObject(emailAddressToContact(address));
        }
    }

    /**
     * CC and BCC are set as plain field text rather than as tokens, and their row is revealed.
     * getAddressFromEditField parses that text at send time.
     */
    private void setCC(String s) {
        if (s == null) return;
        ccEdit.setText(s);
        showCC();
    }

    private void setBCC(String s) {
        if (s == null) return;
        bccEdit.setText(s);
        showBcc();
    }

    private void setSubject(String s) {
        if (s == null) return;
        EditText editSubject = (EditText) composeView.findViewById(R.id.compose_input_subject);
        editSubject.setText(s);
    }

    private void setBody(String s) {
        if (s == null) return;
        RichEditor messageEditText = (RichEditor) composeView.findViewById(R.id.compose_input_message);
        messageEditText.setHtml(s);
    }

    /**
     * Like setBody, replaces the whole editor content with the given HTML; null leaves it
     * unchanged.
     */
    private void setHtmlBody(String s) {
        if (s == null) return;
        RichEditor messageEditText = (RichEditor) composeView.findViewById(R.id.compose_input_message);
        messageEditText.setHtml(s);
    }

    /**
     * Reveals the row and moves focus into it, so a later showBcc takes focus away from CC.
     */
    private void showCC() {
        ccLayout.setVisibility(View.VISIBLE);
        ccEdit.requestFocus();
    }

    private void showBcc() {
        bccLayout.setVisibility(View.VISIBLE);
        bccEdit.requestFocus();
    }

    /**
     * From Android 10 (isPost10) the picker needs no storage permission; before that it needs
     * READ_EXTERNAL_STORAGE and otherwise asks for it, returning here through onPermissionGranted.
     * The chooser accepts any type and several files.
     */
    private void addAttachment() {
        if (AndroidUtils.isPost10() || ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == 0) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_PICK_FILE);
        } else {
            askPermissionOn(MY_PERMISSIONS_REQUEST_ACCESS_ATTACHS, Manifest.permission.READ_EXTERNAL_STORAGE, this);
        }
    }

    /**
     * Refuses while the view is not ready, so a file arriving before prepareView ends is dropped
     * with a log line.
     */
    private void addSelectedFileToView(Uri u) {
        if (!isReady()) {
            Log.e(TAG, "View is not ready");
            return;
        }
        new StringBuilder().append("Selected: ").append(u);
        loadAttachmentView(IsFileComposeAttachmentAdapter.uriToAttachment(getContext(), u));
    }

    /**
     * Clears the list, reloads local files from their Uri through addSelectedFileToView, and
     * re-adds server refs directly; attachments that are neither are dropped.
     */
    private void reAddAttachments(ComposeAttachment[] attachments) {
        fileListAdapter.clear();
        for (ComposeAttachment att : attachments) {
            if (att.getUri() != null) {
                addSelectedFileToView(att.getUri());
            } else if (att.isRef()) {
                fileListAdapter.add(att);
            }
        }
    }

    private InternetAddress[] listOfContactsToInternetAddressArray(List<Contact> contacts, List<InternetAddress> chunked)
            throws AddressException {
        List<InternetAddress> addrs = new LinkedList<>();
        for (Contact c : contacts) {
            try {
                for (Address address : Address.parse(c.getEmail())) {
                    addrs.add(new InternetAddress(address.getAddress(), c.getName()));
                }
            } catch (Exception e) {
                Toast.makeText(getContext(), R.string.address_is_invalid, Toast.LENGTH_SHORT).show();
            }
        }

        for (InternetAddress chunk : chunked) {
            try {
                for (Address address : Address.parse(chunk.getAddress())) {
                    addrs.add(new InternetAddress(address.getAddress(), address.getPersonal()));
                }
            } catch (Exception e) {
                Toast.makeText(getContext(), R.string.address_is_invalid, Toast.LENGTH_SHORT).show();
            }
        }
        new StringBuilder().append("Sanitized address list: ").append(addrs).append(", ").append(chunked);
        return addrs.toArray(new InternetAddress[0]);
    }

    /**
     * Collects every attachment and sums their sizes. A total above appConf.getMaxMessageSize
     * throws IllegalArgumentException with a readable message, which actualSend shows as a toast.
     * Only attachment sizes are counted.
     */
    private ComposeAttachment[] getAttachments() {
        int cnt = fileListAdapter.getCount();
        new StringBuilder().append("Preparing attachments: ").append(cnt);

        ComposeAttachment[] attachments = new ComposeAttachment[cnt];
        long size = 0;
        for (int x = 0; x < cnt; x++) {
            attachments[x] = (ComposeAttachment) fileListAdapter.getItem(x);
            size += attachments[x].getSize();
        }

        if (size > appConf.getMaxMessageSize()) {
            throw new IllegalArgumentException(getContext().getString(R.string.message_size_limit)
                    + " " + StringUtils.bytesToHumanReadable(size) + " " + getContext().getString(R.string.of)
                    + " " + StringUtils.bytesToHumanReadable(appConf.getMaxMessageSize()));
        }

        return attachments;
    }

    /**
     * On mobile data, with attachments present and attachments allowed only on Wi-Fi, the user
     * chooses one of three ways. They can allow mobile data permanently and send, queue under the
     * current policy, or send just this message over any network. In every other case the message
     * is sent directly under the stored policy.
     */
    public void send(final int action, final Date sendOn) {

        if (AndroidUtils.isMobileData(getContext()) && prefs.isAttachmentsAllowedOnlyWifi() && fileListAdapter.getCount() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.attachment_data_network);
            builder.setMessage(R.string.attachment_sending_via_data_network_is_disabled);
            builder.setPositiveButton(R.string.enable_and_send, (dialogInterface, i) -> {
                prefs.setAttachmentDataNewtork(Prefs.ATTACHMENT_DATA_NETWORK_WIFI_AND_MOBILE);
                actualSend(action, sendOn, Prefs.ATTACHMENT_DATA_NETWORK_WIFI_AND_MOBILE);
            });
            builder.setNeutralButton(R.string.just_put_in_outbox, (dialogInterface, i) -> {
                actualSend(action, sendOn, prefs.getAttachmentDataNewtork());
            });
            builder.setNegativeButton(R.string.send_just_this, (dialogInterface, i) -> {
                actualSend(action, sendOn, Prefs.ATTACHMENT_DATA_NETWORK_WIFI_AND_MOBILE);
            });
            builder.setOnCancelListener(dialogInterface -> {
                setMenuItemState(true);
            });
            builder.show();
        } else {
            actualSend(action, sendOn, prefs.getAttachmentDataNewtork());
        }
    }

    /**
     * Checks the recipients and attachment size, builds the body, queues the message and finishes
     * the activity once queuing reports back. Any failure shows a toast, re-enables the send item
     * and returns before the loader appears. After queuing starts, the recipients go into
     * addrsToSave and both contact permissions are requested so they can be saved as contacts.
     */
    public void actualSend(final int action, final Date sendOn, int attachNetworkPolicy) {
        if (!isReady()) {
            Log.e(TAG, "View is not ready");
            return;
        }

        new StringBuilder().append("SEND ACTION: ").append(action);
        InternetAddress[] toAddr;
        InternetAddress[] ccAddr;
        InternetAddress[] bccAddr;
        ComposeAttachment[] attachments;
        try {
            toAddr = listOfContactsToInternetAddressArray(toEdit.getObjects(), getAddressFromEditField(toEdit));
        } catch (AddressException e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            setMenuItemState(true);
            return;
        }

        try {
            ccAddr = listOfContactsToInternetAddressArray(ccEdit.getObjects(), getAddressFromEditField(ccEdit));
        } catch (AddressException e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            setMenuItemState(true);
            return;
        }

        try {
            bccAddr = listOfContactsToInternetAddressArray(bccEdit.getObjects(), getAddressFromEditField(bccEdit));
        } catch (AddressException e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            setMenuItemState(true);
            return;
        }

        // At least one recipient in To, CC or BCC is required.
        if (toAddr.length == 0 && ccAddr.length == 0 && bccAddr.length == 0) {
            Toast.makeText(getContext(), R.string.address_is_invalid, Toast.LENGTH_SHORT).show();
            setMenuItemState(true);
            return;
        }

        String subject = ((EditText) composeView.findViewById(R.id.compose_input_subject)).getText().toString();
        // A normal send joins the body, top signature, quoted original and bottom signature with
        // blank lines. Saving a draft keeps only the body and the quote, leaving the signatures
        // out.
        String body = action != ACTION_SAVE_DRAFT ?
                messageEditText.getHtml() + "<br><br>" + Optional.ofNullable(signatureTop.getHtml()).orElse("") + "<br><br>" + Optional.ofNullable(replyMessageView.getHtml()).orElse("") + "<br><br>" + Optional.ofNullable(signatureBottom.getHtml()).orElse("") :
                Optional.ofNullable(messageEditText.getHtml()).orElse("") + "<br><br>" + Optional.ofNullable(replyMessageView.getHtml()).orElse("");

        new StringBuilder().append("Sending message: ").append(body);

        try {
            attachments = getAttachments();
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            setMenuItemState(true);
            return;
        }

        loader.show();

        // The referenced message's folder and uid travel with the queued data; a new message
        // passes null and 0.
        String oldRefFolder = messageRef == null ? null : messageRef.getFolder();
        long oldRefUid = messageRef == null ? 0 : messageRef.getMsguid();

        // A From address is included only when the account has several identities; otherwise null
        // is passed.
        MessageQueueingTask.MessageData data = new MessageQueueingTask.MessageData(personalFrom, toAddr
                , ccAddr, bccAddr, subject, body, attachments, oldRefFolder, oldRefUid, attachNetworkPolicy
        , alias != null && alias.getIdentities()!= null && alias.getIdentities().length > 1 ? new InternetAddress[]{aliasToAddress()} : null);
        Intent messageIntent = new Intent(getContext(), MessageQueueingTask.class);
        // send_on carries the scheduled time in milliseconds since the epoch.
        messageIntent.putExtra("send_on", sendOn.getTime());
        MessageQueueingTask.fillIntent(messageIntent, data, fragArgs.getAccount(), action);

        closeKeyboard();
        // The callback touches the UI and finishes the activity only if the fragment is still
        // attached.
        new MessageQueueingTask(folderSync, getContext(), (item) -> {
            if (isAdded()) {
                loader.hide();
                if (action == ACTION_SAVE_DRAFT) {
                    Toast.makeText(getContext(), R.string.message_has_been_saved_to_draft, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), R.string.message_has_been_added_to_outbox, Toast.LENGTH_LONG).show();
                }
                resultBackIntent();
                getActivity().finish();
            }
        }).execute(messageIntent);

        // Concatenates To, CC and BCC in that order; for lengths 2, 1 and 0, To fills positions 0
        // and 1 and CC fills position 2.
        InternetAddress[] addrs = new InternetAddress[toAddr.length + ccAddr.length + bccAddr.length];
        System.arraycopy(toAddr, 0, addrs, 0, toAddr.length);
        System.arraycopy(ccAddr, 0, addrs, toAddr.length, ccAddr.length);
        System.arraycopy(bccAddr, 0, addrs, (toAddr.length + ccAddr.length), bccAddr.length);
        addrsToSave = addrs;
        // Both requests share MY_PERMISSIONS_REQUEST_CONTACT_SAVE. addContactFromAddress checks
        // WRITE_CONTACTS itself, so a grant of READ_CONTACTS alone only logs and returns.
        askPermissionOn(MY_PERMISSIONS_REQUEST_CONTACT_SAVE, Manifest.permission.READ_CONTACTS, this);
        askPermissionOn(MY_PERMISSIONS_REQUEST_CONTACT_SAVE, Manifest.permission.WRITE_CONTACTS, this);
    }

    private void closeKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(composeView.getWindowToken(), 0);
    }

    /**
     * Reports success to the launching activity with MESSAGE_SEND set to true.
     */
    private void resultBackIntent() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(MESSAGE_SEND, true);
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
    }

    /**
     * Shows the date-time picker. Its choice returns through onSuccess, which sends with that
     * date.
     */
    private void showDelayDialog(final int action) {
        DateTimePickerDialog picker = new DateTimePickerDialog();
        picker.setTargetFragment(this, REQUEST_DATETIME_PICKED);
        picker.show(getSupportActivity().getSupportFragmentManager(), "dialog");
    }

    private void addContactFromAddress(InternetAddress[] addrs) {
        if (!hasPermissions(new String[]{Manifest.permission.WRITE_CONTACTS})) {
            Log.e(TAG, "Some bizzare thing happened, contacts granted but perms not here");
            return;
        }

        final LocalAddressBook addressBook = localAddressBookFactory.createLocal(fragArgs.getAccount());
        Observable.defer(() -> Observable.create(subscriber -> {
            for (Address addr : addrs) {
                try {
                    String name = addr.getPersonal();
                    if (name == null) {
                        name = addr.getAddress().split("@")[0];
                    }
                    ContactBuilder contactBuilder = new ContactBuilder();
                    contactBuilder.addEmail(addr.getAddress(), true);
                    contactBuilder.setName(name, "", "");
                    addressBook.addIfNotExists(contactBuilder.build());
                } catch (Exception e) {
                    Log.e(TAG, "Failure to add contact", e);
                }
            }

            try {
                addressBook.commit();
            } catch (LocalStorageException e) {
                Log.e(TAG, "Failure to commit contacts", e);
            }
            subscriber.onCompleted();
        })).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {

                }, e -> {
                    Log.e(TAG, "Failure to add contact", e);
                    showExceptionToast(e);
                });
    }

    /**
     * Cancels any recording, then asks whether to discard or save. Saving goes through send with
     * ACTION_SAVE_DRAFT, so the same recipient and size checks apply and a draft with no
     * recipients is refused.
     */
    @Override
    public void onBackPressed() {
        onRecordingCanceled();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.discard_message);
        builder.setMessage(R.string.changes_will_be_lost);
        builder.setNegativeButton(R.string.discard, (dialogInterface, i) -> {
            getActivity().finish();
        });
        builder.setPositiveButton(R.string.save_copy, (dialogInterface, i) -> {
            send(ACTION_SAVE_DRAFT, new Date());
        });
        builder.show();
    }

    /**
     * Reads the picker results stored under key_result; each bundle's display name and address
     * become a Contact.
     */
    private Contact[] intentToContact(Intent intent) {
        ArrayList<Bundle> contactData = intent.getParcelableArrayListExtra("key_result");
        int count = contactData.size();
        Contact[] contacts = new Contact[count];

        for (int i = 0; i < count; i++) {
            Contact contact = new Contact();
            Bundle bundle = contactData.get(i);
            contacts[i] = new Contact(null, bundle.getString("key_display_name"),
                            bundle.getString("key_address"), "0");
        }
        return contacts;
    }

    /**
     * Turns an address parsed from a message into a token contact carrying its display name and
     * address.
     */
    private Contact emailAddressToContact(EmailAddress emailAddress) {
        return new Contact(null, emailAddress.getPersonal(), emailAddress.getAddress(), null);
    }

    /**
     * Stores the built arguments, which FragmentArgs.newInstance reads back in onCreate.
     */
    public static ComposeFragment newInstance(FragmentArgs.ArgBuilder argBuilder) {
        ComposeFragment fragment = new ComposeFragment();
        fragment.setArguments(argBuilder.build());
        return fragment;
    }

    /**
     * Called by the date picker; sends with the current compose action, scheduled at the chosen
     * date.
     */
    @Override
    public void onSuccess(Date date) {
        new StringBuilder().append("Senging with date: ").append(date.toString());
        send(action, date);
    }

    /**
     * Only a grant of the first requested permission counts. The callback is handed through a
     * Timer back onto the UI thread, so onPermissionGranted runs after this callback has returned.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(() -> onPermissionGranted(requestCode));
                }
            }, 0);
        }
    }

    /**
     * Dispatches a granted request code to the action that was waiting for it. It is also called
     * directly when no permission is needed, such as for share intents on Android 13.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_ATTACHS_ACTION_SEND:
                onActionSend(getActivity().getIntent());
                return;
            case MY_PERMISSIONS_REQUEST_ACCESS_ATTACHS_ACTION_SEND_MULTIPLE:
                onActionSendMultiple(getActivity().getIntent());
                return;
            case MY_PERMISSIONS_REQUEST_CONTACT_PICK_TO:
                launchContactSelector(REQUEST_CONTACT_PICK_TO);
                return;
            case MY_PERMISSIONS_REQUEST_CONTACT_PICK_CC:
                launchContactSelector(REQUEST_CONTACT_PICK_CC);
                return;
            case MY_PERMISSIONS_REQUEST_CONTACT_PICK_BCC:
                launchContactSelector(REQUEST_CONTACT_PICK_BCC);
                return;
            case MY_PERMISSIONS_REQUEST_CONTACT_SAVE:
                addContactFromAddress(addrsToSave);
                return;
            case MY_PERMISSIONS_REQUEST_ACCESS_ATTACHS:
                addAttachment();
                return;
            case MY_PERMISSIONS_REQUEST_ACCESS_RECORD_AUDIO_VOICE:

                break;
        }
    }


    @Override
    public void onCancel() {

    }

    /**
     * Enables or disables the send item when one is set; called with true after every aborted
     * send.
     */
    private void setMenuItemState(boolean enabled) {
        if (sendMenuItem != null) {
            sendMenuItem.setEnabled(enabled);
        }
    }
}
