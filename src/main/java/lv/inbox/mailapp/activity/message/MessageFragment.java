/*
 * Shows one mail message. onCreateView reads the envelope, row id and folder from the arguments,
 * fills the header views and calls loadMessage. loadMessage fetches the body on an IO thread and
 * renders it into a WebView, whose requests to the mail API host are replayed with a bearer token
 * by interceptRequest. The loaded message also drives the attachment list, the spam and
 * authentication banner, the read-receipt prompt and the print-only header used by
 * createPDFViaWebView. onPrepareOptionsMenu and onOptionsItemSelected start the compose, move,
 * delete, label and spam flows, mostly by starting other activities with the account and theme as
 * extras. The message field stays null until the first load has rendered, so actions that read it
 * need a loaded message.
 */
package lv.inbox.mailapp.activity.message;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.compose.runtime.Composable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.gemius.sdk.Config;
import com.github.dmstocking.optional.java.util.Optional;
import com.jakewharton.rxbinding.view.RxView;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.inject.Inject;

import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.PermissionGranted;
import lv.inbox.mailapp.activity.compose.ComposeFragment;
import lv.inbox.mailapp.activity.main.AttachmentRecyclerViewAdapter;
import lv.inbox.mailapp.activity.main.EnvelopeListFragment;
import lv.inbox.mailapp.activity.main.LabelRecyclerViewAdapter;
import lv.inbox.mailapp.activity.main.LanguageContextWrapper;
import lv.inbox.mailapp.activity.main.MainActivity;
import lv.inbox.mailapp.activity.message.action.FolderActionDispatch;
import lv.inbox.mailapp.activity.message.action.UnsubscribeAction;
import lv.inbox.mailapp.dal.envelope.RXEnvelopeDataSource;
import lv.inbox.mailapp.rest.model.Attachment;
import lv.inbox.mailapp.rest.model.EmailAddress;
import lv.inbox.mailapp.rest.model.Envelope;
import lv.inbox.mailapp.rest.model.Folder;
import lv.inbox.mailapp.rest.model.Message;
import lv.inbox.mailapp.rest.retrofit.CachedMessageApiService;
import lv.inbox.mailapp.rest.retrofit.MailApiService;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.rest.retrofit.UriDownloader;
import lv.inbox.mailapp.rest.retrofit.converter.FileConverterFactory;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.DateUtil;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.mailapp.util.StringUtils;
import lv.inbox.mailapp.widget.BubbleSpan;
import lv.inbox.mailapp.widget.FullScreenLoadingProgress;
import lv.inbox.v2.compose.data.ComposeAction;
import lv.inbox.v2.compose.ui.ComposeActivity;
import lv.inbox.v2.dialog.AlertDialogInboxActivity;
import lv.inbox.v2.folders.FolderListFragment;
import lv.inbox.v2.folders.MoveToDialogFragmentBuilder;
import lv.inbox.v2.labels.api.UserLabelApiRepositoryImpl;
import lv.inbox.v2.labels.data.UserLabel;
import lv.inbox.v2.labels.data.UserLabelJavaObservable;
import lv.inbox.v2.labels.data.UserLabelsRepositoryImpl;
import lv.inbox.v2.labels.ui.LabelsPreferencesActivity;
import lv.inbox.v2.proxy.ProxySpamMessageActivity;
import lv.inbox.v2.subscription.SubscriptionActivity;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@AndroidEntryPoint
public class MessageFragment extends Hilt_MessageFragment implements PermissionGranted {

    /**
     * Extra key under which the tapped address goes back to the calling activity when the user
     * picks the find-messages popup item; the host activity is then finished.
     */
    public static final String SEARCH_EMAIL = "search_email";
    /**
     * Extra keys read by ProxySpamMessageActivity: PROXY_URL carries the tapped link unchanged,
     * PROXY_URL_BASE64 carries the same link as URL-safe Base64.
     */
    public static final String PROXY_URL = "proxy_url";
    public static final String PROXY_URL_BASE64 = "proxy_url_base64";
    private final static String SHOW_REMOTE_IMAGES = MessageFragment.class.getName() + ".SHOW_REMOTE_IMAGES";
    private static final String TAG = MessageFragment.class.getName();
    /**
     * Matches either a fixed host string or an opening img tag anywhere in the message text.
     * loadMessage stores the result in imageInMessage, which decides whether the
     * show-remote-images menu item can appear.
     */
    private final static Pattern IMAGE_IN_MESSAGE = Pattern.compile("https://b.adhost.example|<img");
    /**
     * Request code passed to askPermissionOn for the storage permission; onPermissionGranted
     * ignores any other code.
     */
    static final int MY_PERMISSIONS_REQUEST_DOWNLOAD_ATTACH = 2;
    /**
     * Built in onCreate from this fragment's arguments. It supplies the account, account name and
     * folder to the menu and most actions, so it must exist before onCreateView and
     * onPrepareOptionsMenu run.
     */
    private FragmentArgs fragArgs;

    @Inject protected RXEnvelopeDataSource.Factory rxenvelopeDatasource;
    @Inject protected ServiceBuilder.Factory serviceBuilderFactory;
    @Inject protected UnsubscribeAction.Factory unsubscribeAction;
    @Inject protected OkHttpClient okHttpClientBuilder;
    @Inject protected FolderActionDispatch.Factory folderActions;
    @Inject protected UriDownloader.Factory urlDownloaderFactory;
    @Inject protected CachedMessageApiService.Factory cachedMessageApiServiceFactory;

    private FullScreenLoadingProgressWithBytesLoaded loading;
    private Envelope envelope;
    /**
     * Local database row id of the envelope, read from the arguments. It is used to reload the
     * envelope, to compare with the host activity's current row, and as the target of move,
     * delete, spam and label calls.
     */
    private long rowid;
    /**
     * Null until the delayed render in loadMessage assigns it. Reply-all visibility, the source
     * view, home navigation and forwarding all read it.
     */
    private Message message;
    private WebView webView;
    private RecyclerView attachmentListView;
    private RecyclerView labelListView;
    private TextView attachmentCount;
    /**
     * Recomputed from IMAGE_IN_MESSAGE on every render. onPrepareOptionsMenu shows the
     * remote-images item only when this is true and the saved preference does not already load
     * images.
     */
    private boolean imageInMessage;
    private Button showRemoteImagesButton;
    private TextView showAttachments;
    AttachmentRecyclerViewAdapter attachmentRecyclerViewAdapter;
    /**
     * Folder key from the arguments. The receipt call, the move dialog and the attachment cache
     * name use it, while compose actions use envelope.getFolder() instead.
     */
    private String folder;
    LabelRecyclerViewAdapter labelRecyclerViewAdapter;
    private TextView showDetails;
    private LinearLayout messageDetails;
    /**
     * Set only by the one-argument constructor. When the system recreates the fragment through the
     * no-argument constructor it stays null, and createPDFViaWebView then uses the activity.
     */
    Context originalContext;

    @SuppressWarnings("WeakerAccess")
    View view;

    private Timber.Tree log = Timber.tag("MessageFragment");
    private LinearLayout showAttachmentsContainer;
    /**
     * Labels attached to this message. The label fetch in onCreateView fills it, and the label
     * branch of onOptionsItemSelected edits the same list in place.
     */
    AtomicReference<List<UserLabel>> userLabels = new AtomicReference<>();
    @Inject protected UserLabelsRepositoryImpl userLabelsRepository;
    @Inject protected UserLabelApiRepositoryImpl userLabelApiRepository;
    /**
     * Banner shared by the authentication-failure and blacklisted-message warnings. Tapping it
     * moves the message to the spam folder.
     */
    private ConstraintLayout failedAuthNotification;

    /** Binding to this broadcast receiver unpacks the download request to start viewing downloaded data */
    BroadcastReceiver attachmentDownloadCompleteReceive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
            // Unregisters itself on the first broadcast it receives, so each registration handles
            // a single event. The null check covers a fragment that is no longer attached to an
            // activity.
            if (getActivity() != null)
                getActivity().unregisterReceiver(this);
			String action = intent.getAction();
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
				// The id defaults to 0 when the extra is missing, and the download manager is then
				// queried with that id.
				long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

				DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
				String type = downloadManager.getMimeTypeForDownloadedFile(downloadId);

				try {
					Intent fileChooserIntent = new Intent();
					fileChooserIntent.setAction(Intent.ACTION_VIEW);
					// The read grant lets whichever viewer is chosen open the content URI returned
					// by the download manager.
					fileChooserIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					fileChooserIntent.setDataAndType(uri, type);
					context.startActivity(fileChooserIntent);
				} catch (ActivityNotFoundException e) {
                    // No installed app handles this MIME type, so the user gets a dialog naming
                    // the type instead of an uncaught exception.
                    new AlertDialog.Builder(context)
						.setMessage(context.getString(R.string.attachment_handler_not_found_for_type)+": " + type.toLowerCase())
						.setNeutralButton(R.string.ok, (dialog, which) -> {
						}).show();
				}
			}
		}
	};
    /**
     * Guards the one-time part of onPrepareOptionsMenu. Items added there with menu.add would
     * otherwise be added again each time the menu is prepared.
     */
    private boolean menuPrepared = false;
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created. It handles the result of the dialog launched by
     * showSpamPromotionDialog.
     */
    ActivityResultLauncher<Intent> alertDialogInboxPromotionActivityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // There are no request codes
                    Intent data = result.getData();
                    // A result with on_close set to true ends here. Otherwise a missing or false
                    // confirm extra opens the subscription screen, so only confirm=true suppresses
                    // it; a result with no data does nothing.
                    if (data != null && data.getBooleanExtra("on_close", false))
                        return;
                    if (data != null && !data.getBooleanExtra("confirm", false))
                        showSubscriptionDialog();
                }
            });
    /**
     * Receives the result of LabelsPreferencesActivity, which showLabelPreferences starts. A true
     * mail_plus extra opens the subscription screen.
     */
    ActivityResultLauncher<Intent> labelActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // There are no request codes
                    Intent data = result.getData();
                    if (data != null && data.getBooleanExtra("mail_plus",false))
                        showSubscriptionDialog();
                }
            });

    /**
     * The framework uses this constructor when it recreates the fragment, so originalContext is
     * null on that path.
     */
    public MessageFragment() {
        // Required empty public constructor
    }

    /**
     * Used by newInstance to keep the given context for the print service lookup in
     * createPDFViaWebView.
     */
    public MessageFragment(Context activity) {
        this.originalContext = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageContextWrapper.create(getContext(), LanguageContextWrapper.getUserPreferLanguage(getContext()));
        // Arguments are parsed here rather than in onCreateView because onPrepareOptionsMenu and
        // the action handlers also read fragArgs.
        fragArgs = FragmentArgs.newInstance(this);
        // Progress dialog bound to the activity. forwardAsAttachment shows it while the .eml
        // downloads, and onPause hides it.
        this.loading = new FullScreenLoadingProgressWithBytesLoaded(getActivity());
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        // Hides any visible progress dialog so it does not outlive the paused screen.
        this.loading.hide();
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be non-null and contain the envelope, row id and folder key;
        // newInstance always sets them from the builder.
        Bundle bundle = this.getArguments();
        envelope = (Envelope) bundle.getSerializable(EnvelopeListFragment.MESSAGE_ENVELOPE);
        rowid = bundle.getLong(EnvelopeListFragment.ENVELOPE_ROWID);
        folder = bundle.getString("FOLDER_KEY");
        view = inflater.inflate(R.layout.message_view_layout, container, false);

        attachmentCount = (TextView) view.findViewById(R.id.attachments_label);
        attachmentListView = view.findViewById(R.id.attachment_list);
        labelListView = view.findViewById(R.id.message_label_list);

        try {
            int flags = envelope.getFlags();
            // Labels are fetched only when the envelope's flag value is at least 64. Below that,
            // no label adapter is created and userLabels stays null, which the label menu branch
            // treats as "no labels yet".
            if (flags >= 64 ) {
                List<Integer> finalLabelsIdList = envelope.getLabelsIdList();
                // Keeps only the account labels whose id appears in the envelope's label id list;
                // both branches produce the same list. For example, account labels with ids 1, 2
                // and 3 and envelope ids [2, 3] give the labels with ids 2 and 3.
                subscriptions.add(new UserLabelJavaObservable().getUserLabels(this, userLabelsRepository, userLabelApiRepository)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(userLabelResponse -> {
                            if (AndroidUtils.isPostNougat()) {
                                userLabels.set(userLabelResponse.stream()
                                        .filter(userLabel -> finalLabelsIdList.contains(userLabel.get_id()))
                                        .collect(Collectors.toList()));
                            } else {
                                List<UserLabel> tempList = new ArrayList<>();
                                for (UserLabel userLabel : userLabelResponse) {
                                    if (finalLabelsIdList.contains(userLabel.get_id()))
                                        tempList.add(userLabel);
                                }
                                userLabels.set(tempList);
                            }
                            // set up the RecyclerView
                            LabelRecyclerViewAdapter labelRecyclerViewAdapter = new LabelRecyclerViewAdapter(FragmentComponentManager.findActivity(getContext()), userLabels.get());
                            labelListView.setAdapter(labelRecyclerViewAdapter);
                            this.labelRecyclerViewAdapter = labelRecyclerViewAdapter;
                        }, error -> Log.e(TAG, "Got error while fetching labels", error)));
            }
        } catch (Exception e) {
            // Exceptions thrown while building the stream are only logged, so the header and body
            // still render.
            Log.e(TAG, "Got error while fetching labels", e);
        }

        ImageView important = (ImageView) view.findViewById(R.id.message_view_flag);
        ImageView impoprtantSymbol = (ImageView) view.findViewById(R.id.message_view_important);
        // The second icon mirrors the envelope's important flag independently of the status dot
        // below.
        if (envelope.isImportant() ) {
            impoprtantSymbol.setVisibility(View.VISIBLE);
        } else impoprtantSymbol.setVisibility(View.GONE);
        important.setVisibility(View.VISIBLE);
        // Replied wins over forwarded: an envelope that is both shows only the replied dot, and
        // one that is neither hides the dot entirely.
        if (envelope.isAnswered()) {
            important.setImageDrawable(getResources().getDrawable(R.drawable.dot_replied));
        } else if (envelope.isForwarded()) {
            important.setImageDrawable(getResources().getDrawable(R.drawable.dot_forwarded));
        } else {
            important.setVisibility(View.GONE);
        }

        final TextView from = (TextView)view.findViewById(R.id.message_view_from);
        TextView fromLabel = (TextView) view.findViewById(R.id.from_label_textview);
        final TextView subject = (TextView)view.findViewById(R.id.message_view_subject);
        TextView to = (TextView)view.findViewById(R.id.message_view_to);
        TextView cc = (TextView)view.findViewById(R.id.message_view_cc);
        TextView dateRecieved = (TextView)view.findViewById(R.id.message_view_date_recieved);

        webView = (WebView) (view.findViewById(R.id.message_content_view));
        // The custom client is installed only after a token is emitted. Until then the WebView
        // uses its default client, and resource requests carry no bearer header.
        authenticationHelper.getAccessToken(authenticationHelper.getCachedAccount(), getActivity()).forEach(token -> {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String urlString) {
                    // Removes the first access_token parameter that is followed by another
                    // parameter. For example, a query of ?access_token=abc&id=5 becomes ?id=5,
                    // while a token that is the last parameter is not matched.
                    urlString = urlString.replaceFirst("access_token=[^&]+&", "");
                    // Load url
                    return interceptRequest(view, urlString, token, getContext(), super.shouldInterceptRequest(view, urlString));
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true consumes every link tap, so the WebView never navigates by
                    // itself. Subscription links open the subscription screen, and all other links
                    // open the spam proxy activity for the account.
                    if(prefs.isMailPlusSubscription(url)) {
                        showSubscriptionDialogActivity();
                    } else {
                        showSpamProxyActivity(url, fragArgs.getAccount());
                    }
                    return true;
                }

            });
        });
        Activity activity = getActivity();
        Objects.requireNonNull(activity);
        // Lets the host activity build a context menu for long presses on the message body.
        activity.registerForContextMenu(webView);

        // For To, Cc and Bcc, an empty address array hides both the label and the value views; the
        // sender line below hides only its value view.
        if (envelope.getTo().length > 0) {
            createSpannableEmail(to, envelope.getTo());
        } else {
            view.findViewById(R.id.message_view_to_label).setVisibility(View.GONE);
            to.setVisibility(View.GONE);
        }

        // The compact sender form is a run of bubble spans; an empty result (null or empty array)
        // hides the view.
        SpannableStringBuilder addressStr = addressesToString(envelope.getFroms());
        if (addressStr.length() > 0) {
            from.setText(addressStr);
        } else {
            from.setVisibility(View.GONE);
        }

        LinearLayout ccContainer = (LinearLayout) view.findViewById(R.id.message_view_cc_container);
        if (envelope.getCCs().length > 0) {
            createSpannableEmail(cc, envelope.getCCs());
        } else {
            view.findViewById(R.id.message_view_cc_label).setVisibility(View.GONE);
            ccContainer.setVisibility(View.GONE);
        }

        TextView bcc = (TextView) view.findViewById(R.id.message_view_bcc);
        LinearLayout bccContainer = (LinearLayout) view.findViewById(R.id.message_view_bcc_container);
        if (envelope.getBCCs().length > 0) {
            createSpannableEmail(bcc, envelope.getBCCs());
        } else {
            view.findViewById(R.id.message_view_bcc_label).setVisibility(View.GONE);
            bccContainer.setVisibility(View.GONE);
        }

        subject.setText(envelope.getSubject());
        showAttachmentsContainer = (LinearLayout) view.findViewById(R.id.show_attachments_container);
        showDetails = (TextView) view.findViewById(R.id.show_details);
        messageDetails = (LinearLayout) view.findViewById(R.id.message_details);
        showDetails.setText(getUnderLineString(getResources().getString(R.string.details)));
        // Toggles between the compact bubble sender with details hidden, and the full clickable
        // sender with its label and the details block shown. The view is cleared first because
        // createSpannableEmail appends rather than replaces.
        showDetails.setOnClickListener(click -> {
            if (messageDetails.getVisibility() == View.VISIBLE) {
                showDetails.setText(getUnderLineString(getResources().getString(R.string.details)));
                messageDetails.setVisibility(View.GONE);
                SpannableStringBuilder addressSpannable = addressesToString(envelope.getFroms());
                if (addressSpannable.length() > 0)
                    from.setText(addressSpannable);
                else from.setVisibility(View.INVISIBLE);
                fromLabel.setVisibility(View.GONE);
            } else {
                showDetails.setText(getUnderLineString(getResources().getString(R.string.hide)));
                messageDetails.setVisibility(View.VISIBLE);
                from.setText("");
                createSpannableEmail(from, envelope.getFroms());
                fromLabel.setVisibility(View.VISIBLE);
            }
        });
        dateRecieved.setText(DateUtil.dateToLongString(envelope.getRecievedDateTime(), getActivity()));

        showRemoteImagesButton = (Button) view.findViewById(R.id.show_remote_images);
        // Reloads and re-renders the message with images allowed, regardless of the saved
        // preference.
        showRemoteImagesButton.setOnClickListener(button -> loadMessage(true));

        failedAuthNotification = view.findViewById(R.id.failed_auth_notification);
        failedAuthNotification.setOnClickListener(create -> {
            // The cast requires the host activity to be a MessageActivity. The row is moved to
            // INBOX/spam, which is the action the banner text offers.
            MessageActivity messageActivity = (MessageActivity) FragmentComponentManager.findActivity(getContext());
            messageActivity.moveMessagesTo(new long[]{rowid}, new Folder(null, null, "INBOX/spam", null, 0, 0, null));
        });

        // The first load follows the saved show-images preference; the button and menu item later
        // force true.
        loadMessage(prefs.haveToShowImages());

        return view;
    }

    @Composable
    public void showSubscriptionDialogActivity() {
        // Uses the cached account from authenticationHelper, whereas showSubscriptionDialog uses
        // the account from the fragment arguments. Both pass the theme, the account, and the
        // mail-plus and domain checks for that account.
        Intent intentSubscription = new Intent(getContext(), SubscriptionActivity.class);
        intentSubscription.putExtra(Prefs.KEY_THEME, prefs.getThemeMode());
        intentSubscription.putExtra("ACCOUNT", authenticationHelper.getCachedAccount());
        intentSubscription.putExtra("mail_plus", (prefs.isMailPlusAccount(authenticationHelper.getCachedAccount())));
        intentSubscription.putExtra("domain_name", (prefs.isEuDomain(authenticationHelper.getCachedAccount())));
        startActivity(intentSubscription);
    }

    /**
     * Replays requests for the mail API host with an Authorization bearer header and returns the
     * response to the WebView. Any other URL, and any exception, returns defaultInterception
     * unchanged. Being static, it uses no fragment state and works for any WebView given a context
     * and token.
     */
    public static WebResourceResponse interceptRequest(WebView webView, String urlString, String token, Context context, WebResourceResponse defaultInterception) {
        urlString = urlString.replaceFirst("access_token=[^&]+&", "");
        Log.d(TAG, "Requesting to load: " + urlString);
        // Only URLs beginning with the API host prefix are fetched here; everything else,
        // including remote images from other hosts, follows the WebView's default path.
        if (urlString.startsWith("https://mapi.mailhost.example/")) {
            Log.d(TAG, "Loading: " + urlString);

            try {
                // A new client and Cache object are built for every request, all over the same
                // http_cache directory. The size limit is 1024 * 1024000 = 1,048,576,000 bytes.
                OkHttpClient client = new OkHttpClient.Builder()
                        .cache(new Cache(new File(context.getCacheDir(), "http_cache"), 1024 * 1024000))
                        .build();

                Headers headers = new Headers.Builder()
                        .add("Authorization", "Bearer " + token)
                        .build();

                // Create a new request with the cache-control header
                Request request = new Request.Builder()
                        .url(urlString)
                        .get()
                        .headers(headers)
                        .cacheControl(new CacheControl.Builder()
                                .maxAge(30, TimeUnit.DAYS)
                                .build())
                        .build();

                // Any status code produces a WebResourceResponse, including error responses; only
                // a thrown exception takes the fallback path.
                Response response = client.newCall(request).execute();
                Log.d(TAG, "Loaded, response code: " + response.code());

                String contentTypeValue = null;
                String encodingValue = null;
                InputStream inputStream = null;

                // With no body, the content type, encoding and stream all stay null in the
                // returned response.
                ResponseBody body = response.body();
                if (body != null) {
                    MediaType contentType = body.contentType();
                    if (contentType != null) {
                        contentTypeValue = contentType.toString();
                        // The encoding is set only when the Content-Type carries a charset
                        // parameter. For example, "text/html; charset=utf-8" gives UTF-8, while a
                        // plain "image/png" leaves it null.
                        Charset charset = contentType.charset();
                        if (charset != null) {
                            encodingValue = charset.toString();
                        }
                    }
                    // The stream is handed over still open for the WebView to read after this
                    // method returns.
                    inputStream = body.byteStream();
                }
                Log.d(TAG, "Loaded: " + urlString + ", contentTypeValue=" + contentTypeValue + ", encodingValue=" + encodingValue);

                return new WebResourceResponse(contentTypeValue, encodingValue, inputStream);
            } catch (Exception e) {
                Log.e(TAG, "Failed to load custom resource, falling back to default", e);
                return defaultInterception;
            }

        } else {
            return defaultInterception;
        }
    }

    @Composable
    private void showSpamProxyActivity(String urlString, Account account) {
        Intent spamProxyIntent = new Intent(getActivity(), ProxySpamMessageActivity.class);
        // The link is passed twice: once as URL-safe Base64 of its bytes in the platform default
        // charset, and once unchanged, together with the account whose mailbox it came from.
        spamProxyIntent.putExtra(PROXY_URL_BASE64, Base64.encodeToString(urlString.getBytes(), Base64.URL_SAFE));
        spamProxyIntent.putExtra(PROXY_URL, urlString);
        spamProxyIntent.putExtra("ACCOUNT", account);
        startActivity(spamProxyIntent);
    }

    private void createUserEmailActivityMenu(View view, String email) {
        // Each call adds another click subscription on the given view. A click opens a popup to
        // copy the address, compose to it, or return it to the caller as a search term.
        subscriptions.add(RxView.clicks(view).subscribe(event -> {
            PopupMenu popup = new PopupMenu(getContext(), view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.from_mail_fiels_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.copy_email) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("", email));
                    Toast.makeText(getContext(), R.string.text_copied, Toast.LENGTH_SHORT).show();
                    return true;
                } else if (item.getItemId() == R.id.send_message) {
                    openComposeOnClickOnFromOrTo(email);
                    return true;
                } else if (item.getItemId() == R.id.find_messages) {
                    Intent intent = new Intent();
                    intent.putExtra(SEARCH_EMAIL, email);
                    // Hands the address back under SEARCH_EMAIL with RESULT_OK and finishes the
                    // host activity, so whoever started it can run the search.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                return true;
            });

            popup.show();
        }));
    }

    /**
     * Appends and never replaces. Each address becomes a clickable span followed by "; ", so
     * addresses a and b give "<a>; <b>; " and the text always ends with the separator.
     * LinkMovementMethod is what lets the spans receive taps.
     */
    private void createSpannableEmail(TextView emails, EmailAddress[] addresses) {
        emails.setMovementMethod(LinkMovementMethod.getInstance());
        for (EmailAddress address : addresses) {
            SpannableStringBuilder addressString = addressToSpannable(address);
            emails.append(addressString);
            emails.append("; ");
        }
    }

    private void openComposeOnClickOnFromOrTo(String clickedAddress) {
        // Opens the compose screen in send-to mode, with the tapped address prefilled and the
        // envelope's folder as context.
        Intent composeIntent = new Intent(getActivity(), ComposeActivity.class);
        composeIntent.putExtra("ACCOUNT", fragArgs.getAccount());
        composeIntent.putExtra(Prefs.KEY_THEME, prefs.getThemeMode());
        composeIntent.putExtra("folder_name", envelope.getFolder());
        composeIntent.putExtra("send_to", clickedAddress);
        composeIntent.putExtra("compose_action", ComposeAction.SEND_TO.getAction());
        startActivity(composeIntent);
    }

    private void showSpamFolderLinkWarning() {
        // Informational dialog whose only button dismisses it.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.you_cannot_open_links_from_spam_folder)
                .setNeutralButton(R.string.ok, (dialog, which) -> {
                }).show();
    }

    private void loadMessage(final boolean showImages) {
        // Reloads the envelope by rowid from the local source and fetches the body through the
        // cached API service on an IO thread. The result is rendered on the main thread after a
        // 100 ms delay. Each call adds a new subscription and replaces the WebView content, so
        // repeated calls with true simply re-render with images on.
        RXEnvelopeDataSource rxEnvelopeDataSource = rxenvelopeDatasource.create((fragArgs.getAccount().name));
        // Records the envelope's unseen state as read from the local source;
        // showNotifySenderBottomDialog prompts only when it was true.
        AtomicBoolean ab = new AtomicBoolean(false);
        Observable<Message> messageObservable = rxEnvelopeDataSource
                .getEnvelopeByRowId(rowid)
                .flatMap(envelope -> {
                    // This lambda parameter shadows the envelope field. The reloaded envelope's
                    // account, folder and msguid drive the request, not the fragment arguments.
                    final Account account = envelope.getAccount();
                    ab.set(envelope.isUnseen());
                    return authenticationHelper
                            .getAccessTokenSync(account)
                            .flatMap(token -> cachedMessageApiServiceFactory
                                    .create(account)
                                    .message(
                                            account.name,
                                            envelope.getFolder(),
                                            envelope.getMsguid(),
                                            "html",
                                            true,
                                            false,
                                            500*1024 ));
                });
        subscriptions.add(messageObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msg -> {
                    WebSettings settings = webView.getSettings();
                    Config.getSdkUserAgent(getContext(), new Config.UserAgentCallback() {
                        @Override
                        public void onUserAgentResolved(String userAgent) {
                            // The user agent resolved by the SDK is applied to the same settings
                            // object whenever the callback fires.
                            settings.setUserAgentString(userAgent);
                        }
                    });
                    showNotifySenderBottomDialog(msg, fragArgs.getAccount(), ab.get());
                    // The authentication warning is skipped for messages already in INBOX/spam,
                    // since the banner's action moves messages there.
                    if (msg.hasAuthFail() && !msg.getFolder().equals("INBOX/spam")) {
                        TextView authMessage = view.findViewById(R.id.failed_auth_notification_txt);
                        authMessage.setText(Html.fromHtml(getStringWarningMessageById(R.string.message_validity_auth_failed)));
                        showAuthFailWarning();
                    }
                    // Rendering is deferred by 100 ms. The isAdded check drops the result if the
                    // fragment was detached in the meantime, because the steps below call
                    // getContext and getResources.
                    webView.postDelayed(() -> {
                        if (!MessageFragment.this.isAdded()) return; // Fragment no longer attached
                        // Assigned before getHtmlForWebView runs, because that method reads
                        // this.message to decide whether to apply theme colors.
                        message = msg;
                        if (MessageFragment.isSpamMessage(message))
                              showSpamWarning();
                        // Caching is turned off for the WebView itself; resources intercepted by
                        // interceptRequest still use the OkHttp http_cache.
                        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                        settings.setSupportZoom(true);
                        settings.setBuiltInZoomControls(true);
                        if (!AndroidUtils.isPreJB()) {
                            settings.setDisplayZoomControls(false);
                        }
                        settings.setUseWideViewPort(true);
                        settings.setJavaScriptEnabled(false);
                        // Images load only when showImages is true; JavaScript is always disabled.
                        settings.setLoadsImagesAutomatically(showImages);
                        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                        settings.setDefaultTextEncodingName("utf-8");
                        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

                        AndroidUtils.addDarkThemeWebView(settings, prefs.getThemeMode(), getContext());
                        // Recomputed on every render; onPrepareOptionsMenu reads it to decide on
                        // the remote-images item.
                        imageInMessage = IMAGE_IN_MESSAGE.matcher(message.getMessageText()).find();
                        message.getMessageText();
                        String htmlForWebView = getHtmlForWebView(message.getMessageText());
                        // The print header comes first, and its own style hides it on screen. The
                        // stylesheet link is relative, so it resolves against the asset base URL
                        // passed below.
                        String messageHTML = printHeader(message) + htmlForWebView + "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />";
                        // The asset base URL makes relative references such as style.css load from
                        // the app's assets.
                        webView.loadDataWithBaseURL("file:///android_asset/", messageHTML, "text/html", "UTF-8", null);
                        webView.setInitialScale(100);

                        Attachment[] attachments = message.getAttachments();
                        int attachmentFilesCount = attachments.length;
                        // The plural form is chosen from the count, for example the "one" form for
                        // a single attachment and the "other" form for 0 or 3.
                        attachmentCount.setText(getResources().getQuantityString(R.plurals.attachments_count, attachmentFilesCount, attachmentFilesCount));
                        if (attachmentFilesCount > 0) {
                            showAttachmentsContainer.setVisibility(View.VISIBLE);
                            try {
                                if (this.message.getAttachments().length > 0) {
                                    // set up the RecyclerView
                                    attachmentRecyclerViewAdapter = new AttachmentRecyclerViewAdapter(FragmentComponentManager.findActivity(getContext()), this.message.getAttachments(), (attachment, context) -> {
                                        // From Android 10 on (isPost10), no storage permission is
                                        // checked. Earlier versions need WRITE_EXTERNAL_STORAGE
                                        // granted before the download-or-show dialog opens;
                                        // otherwise a request with
                                        // MY_PERMISSIONS_REQUEST_DOWNLOAD_ATTACH is issued
                                        // instead.
                                        if (AndroidUtils.isPost10() || ContextCompat.checkSelfPermission(context,
                                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                == PackageManager.PERMISSION_GRANTED) {
                                            onAttachAction(attachment, context);
                                        } else {
                                            askPermissionOn(MY_PERMISSIONS_REQUEST_DOWNLOAD_ATTACH,
                                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, this);
                                        }
                                    });
                                    attachmentListView.setAdapter(attachmentRecyclerViewAdapter);
                                }
                            } catch (Exception e) {
                                // An adapter failure only hides the list contents; the count label
                                // and container stay visible.
                                Log.e(TAG, "Got error while fetching attachment", e);
                            }

                        }

                    }, 100);
                }, (t) -> {
                    Log.e(TAG, "Failed to load message", t);
                    // On any failure in the chain, the WebView shows a plain error text in place
                    // of the body.
                    webView.loadDataWithBaseURL(null, "Failed to load message", "text/html", "utf-8", null);
                }));
    }

    static public boolean isSpamMessage(Message message){
        // True only when the attributes contain "blacklisted" and the message is not in
        // INBOX/spam; null attributes give false. For example, a blacklisted message in INBOX
        // gives true, and the same message in INBOX/spam gives false.
        if ((message.getAttributes() != null) && (!message.getFolder().equals("INBOX/spam"))) {
            for(String s : message.getAttributes())
                if (s.equals("blacklisted"))
                    return true;
        }
        return false;
    }

    private String getStringWarningMessageById(int msg) {
        // Builds HTML with the given message in dark red, followed by the underlined blue
        // move-to-spam prompt; callers render it with Html.fromHtml into the banner text.
        return "<font color="+"#a94442"+">"+ getResources().getString(msg)+"</font> " +
                "<u><font color=blue>"+getResources().getString(R.string.move_to_spam_in_spam_dialog)
                +"</font></u>";
    }

    private void showSpamWarning() {
        // Reuses the authentication banner, so tapping it moves a blacklisted message to spam just
        // like an authentication failure.
        TextView authMessage = view.findViewById(R.id.failed_auth_notification_txt);
        authMessage.setText(Html.fromHtml(getStringWarningMessageById(R.string.spam_dialog_message)));
        showAuthFailWarning();
    }

    private void receiptReadServerCall(Message msg, Account account) {
        // Sends the read receipt through a freshly built MailApiService, using the folder field
        // from the arguments. Success does nothing, and failures are only logged.
        authenticationHelper.getAccessTokenSync(account)
                .flatMap(accessToken ->
                        serviceBuilderFactory.create(appConf.getMapiEndpoint(), Optional.of(account))
                                .build(MailApiService.class).receiptRead(account.name, folder, msg.getMsguid(), msg)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (v) -> {
                        },
                        (e) -> {
                            Log.e(TAG, "Failed to call receiptRead", e);
                        }
                );
    }

    private void showNotifySenderBottomDialog(Message msg, Account account, boolean isUnseenMessage) {
        MessageActivity messageActivity = (MessageActivity) FragmentComponentManager.findActivity(getContext());
        // Prompts only when all three hold: the message asks for a read receipt, it was unseen
        // before this load, and the host MessageActivity's cursorEnvelopeRowId equals this
        // fragment's rowid. OK sends the receipt; Cancel just dismisses.
        if (msg.getReadReceipt() && isUnseenMessage && messageActivity.cursorEnvelopeRowId == rowid) {
            Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.bottom_sheet_dialog_layout);
            TextView bottomDilogTitleText = (TextView) dialog.findViewById(R.id.title_text);
            bottomDilogTitleText.setText(getResources().getString(R.string.notify_sender_title));
            View ok = dialog.findViewById(R.id.ok);
            ok.setOnClickListener(okayButton -> {
                dialog.dismiss();
                receiptReadServerCall(msg, account);
            });
            View cancel = dialog.findViewById(R.id.cancel);
            cancel.setOnClickListener(cancelButton -> dialog.dismiss());
            dialog.show();
            // Window size, background, animation and gravity are set after show(), turning the
            // dialog into a full-width sheet at the bottom of the screen with a transparent
            // background.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.windowAnimations = R.style.BottomDialogAnimation;
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Progress dialog whose message can include a byte count: update replaces the text with the
     * loading string plus StringUtils' human-readable form of the given bytes.
     */
    static public class FullScreenLoadingProgressWithBytesLoaded extends FullScreenLoadingProgress {
        private final Context context;

        public FullScreenLoadingProgressWithBytesLoaded(Context context) {
            super(context);
            this.context = context;
        }

        public void update(long bytesLoaded) {
            getProgressDialog().setMessage(context.getString(R.string.loading) + " " + StringUtils.bytesToHumanReadable(bytesLoaded));
        }

    }

    private void showAuthFailWarning() {
        failedAuthNotification.setVisibility(View.VISIBLE);
    }

    public void OnAttachmentDownloadClicked(Attachment attachment, Context context) {
        // Queues the attachment with the system DownloadManager. The URL is the API endpoint plus
        // the attachment href, and the access token goes in the bearer header. Nothing happens
        // when the service is unavailable or no token is emitted.
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager != null) {
            authenticationHelper.getAccessToken(fragArgs.getAccount(), getActivity())
                    .forEach(token -> {
                        Uri uri = Uri.parse(appConf.getMapiEndpoint() + attachment.href);
                        // default system download location
                        String defaultDir = prefs.getSaveAttachmentDefaultPath();
                        // user-defined path
                        final String downloadPath = prefs.getSaveAttachmentPath();

                        // On Android 9 and later (isPost9), the default location is used. Earlier
                        // versions try the user-defined path first and retry with the default if
                        // building or enqueuing that request throws.
                        if (AndroidUtils.isPost9()) {
                            // Android 9 and later always use the default system location
                            downloadManager.enqueue(makeRequest(uri, token, defaultDir, attachment.name, attachment.mime.toLowerCase()));
                        } else {
                            try {
                                downloadManager.enqueue(makeRequest(uri, token, downloadPath, attachment.name, attachment.mime.toLowerCase()));
                            } catch (Exception e) {
                                downloadManager.enqueue(makeRequest(uri, token, defaultDir, attachment.name, attachment.mime.toLowerCase()));
                            }
                        }
                    });
        }
    }

    private void addUsersLabelMenu(SubMenu labelsSubMenu) {
        // Clears the submenu on each emission, so repeated label updates rebuild it instead of
        // appending duplicates; each label becomes an item through
        // EnvelopeListFragment.setSubMenu.
        subscriptions.add(new UserLabelJavaObservable().getUserLabels(this, userLabelsRepository, userLabelApiRepository)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userLabelResponse -> {
                    labelsSubMenu.clear();
                    if (AndroidUtils.isPostNougat()) {
                        userLabelResponse.forEach(userLabel -> {
                            EnvelopeListFragment.setSubMenu(getContext(), labelsSubMenu, userLabel);
                        });
                    } else {
                        for (UserLabel userLabel : userLabelResponse)
                            EnvelopeListFragment.setSubMenu(getContext(), labelsSubMenu, userLabel);
                    }
                }));
    }

    private DownloadManager.Request makeRequest(Uri uri, String token, String path, String attachmentName, String attachmentMime) {
        // Builds a download request whose destination is the sanitized name inside path. The MIME
        // type comes from the lower-cased file extension when MimeTypeMap knows it, otherwise from
        // the attachment. For example, "report.PDF" is looked up as "pdf" and gives
        // application/pdf.
        attachmentName = sanitizeFileName(attachmentName);
        Log.d(TAG, "Downloading " + uri + ", to folder: " + path);
        Uri fileUri = Uri.parse("file:" + new File(path, attachmentName));
        String guessedMime = getMimeType(fileUri.toString().toLowerCase());
        String mime = guessedMime != null ? guessedMime : attachmentMime;
        return new DownloadManager.Request(uri).addRequestHeader("Authorization", "Bearer " + token)
                .setDestinationUri(fileUri)
                .setMimeType(mime)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDescription("Downloaded to: " + path);
    }

    private String sanitizeFileName(String fileName) {
        // Splits on dots, trims each piece, drops empty pieces, rejoins with dots and URI-encodes
        // the result. For example, " report . .pdf" splits into " report ", " " and "pdf" and
        // gives "report.pdf"; "my file.pdf" gives "my%20file.pdf"; ".bashrc" gives "bashrc".
        String[] parts = fileName.split("\\.");
        List<String> resultParts = new LinkedList<>();
        for (String part : parts) {
            if(!part.trim().equals("")){
               resultParts.add(part.trim());
            }
        }
        String joinedParts = StringUtils.join(resultParts, ".");
        return Uri.encode(joinedParts);
    }

    public void createAttachmentFile(Attachment attachment, File attachmentFile) {
        // Downloads the attachment straight into attachmentFile through FileConverterFactory, then
        // opens it. On error the partly written file is deleted, so the existence check in
        // OnAttachmentShowClickedByDownloadIt will not reuse it.
        authenticationHelper.getAccessToken(fragArgs.getAccount(), getActivity())
                .subscribe(token -> {
                    serviceBuilderFactory.create(appConf.getMapiEndpoint(), Optional.of(fragArgs.getAccount()))
                            .setConverterFactory(FileConverterFactory.create(attachmentFile))
                            .build(MailApiService.class)
                            .getAttachment(attachment.href)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(file -> {
                                if (file == null) return;
                                showAttachmentFile(file.getPath(), attachment);
                            }, error -> {
                                if (attachmentFile.exists()) attachmentFile.delete();
                                log.e("Error by downloading file", error);
                            });
                });
    }

    public void OnAttachmentShowClickedByDownloadIt(final Attachment attachment) {
        // Uses the loaded message's msguid, or the attachment id when no message has been loaded
        // yet.
        final long attachmentLocalId = Optional.ofNullable(message).isPresent() ? message.getMsguid() : attachment.id; // use original msgUid
        // Cache name made of folder, message id, attachment id and name, URL-encoded as one file
        // name. For example, folder INBOX/spam, msguid 42, id 3 and name "a b.pdf" give
        // "INBOX%2Fspam_42_3_a+b.pdf", so the slash cannot create a subdirectory.
        String name = URLEncoder.encode(folder + "_" + attachmentLocalId + "_" + attachment.id + "_" + attachment.name);
        File attachmentFile = new File(getContext().getCacheDir(), name);
        // An existing cached file is shown as is, without a new download.
        if (!attachmentFile.exists()) {
            createAttachmentFile(attachment, attachmentFile);
        } else {
            showAttachmentFile(attachmentFile.getPath(), attachment);
        }
    }

    private void showAttachmentFile(String filePath, Attachment attachment) {
        // Opens the file through FileProvider, with the MIME type guessed from its path or else
        // taken from the attachment. If no app can open it, the cached copy is deleted and a
        // dialog names the type.
        File file = new File(filePath);
        // open file with intent
        try {
            String uriString = Uri.parse(filePath).toString();
            String guessedMime = getMimeType(uriString.toLowerCase());

            String mime = guessedMime != null ? guessedMime : attachment.mime.toLowerCase();
            Intent sendIntent = new Intent();
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.setAction(Intent.ACTION_VIEW);
            sendIntent.setDataAndType(FileProvider.getUriForFile(getContext(), getContext().getString(R.string.file_provider), file), mime);
            getContext().startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            if (file.exists()) file.delete();
            new AlertDialog.Builder(getContext())
                    .setMessage(getContext().getString(R.string.attachment_handler_not_found_for_type) + ": " + attachment.mime.toLowerCase())
                    .setNeutralButton(R.string.ok, (dialog, which) -> {
                    }).show();
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // The remote-images visibility and reply-all check run on every preparation; everything
        // after the menuPrepared guard runs only once per fragment.
        if (menu.findItem(R.id.message_view_action_show_remote_images) != null) {
            menu.findItem(R.id.message_view_action_show_remote_images).setVisible(!prefs.haveToShowImages() && imageInMessage);
        }
        addReplyAllMenu(menu);
        if (menuPrepared) return;
        // The label submenu and mark-as-spam are left out for spam and trash. The first check uses
        // the folder from the arguments, the second the envelope's folder.
        if ((!fragArgs.getFolder().equalsIgnoreCase("INBOX/spam")) && (!fragArgs.getFolder().equalsIgnoreCase("INBOX/trash"))) {
            SubMenu labelsSubMenu = menu.findItem(R.id.user_labels).getSubMenu();
            addUsersLabelMenu(labelsSubMenu);
        }

        if ((!envelope.getFolder().equalsIgnoreCase("INBOX/spam")) && (!envelope.getFolder().equalsIgnoreCase("INBOX/trash"))) {
            // Item id 0 in group 0 with order 106. Its own listener returns true and consumes the
            // click, so onOptionsItemSelected never sees it.
            menu.add(0, (int) 0, 106, R.string.mark_as_spam).setOnMenuItemClickListener(item -> {
                isInternalEmail();
                return true;
            });
        }
        folderActions.create(getActivity(), fragArgs.getAccount(), fragArgs.getFolder(), rowid, envelope.getMsguid())
                .onPrepareOptionsMenu(menu);
        menuPrepared = true;
    }

    public void isInternalEmail() {
        // Performs the mark-as-spam flow. It fetches the message from the server to read its
        // internal-email flag. An internal message on an account that is neither EU-domain nor
        // mail-plus gets the promotion dialog; every other case unsubscribes rowid through
        // UnsubscribeAction. Fetch errors are only logged.
        boolean euDomain = (prefs.isEuDomain(fragArgs.getAccount()));
        boolean mailPlus = (prefs.isMailPlusAccount(fragArgs.getAccount()));
        getMessageFromServer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message1 -> {
                    boolean internalEmail = message1.isInternalEmail();
                    if (internalEmail && !euDomain && !mailPlus) showSpamPromotionDialog();
                    else unsubscribeAction.create(getActivity(), fragArgs.getAccount(), fragArgs.getFolder(), rowid).unsubscribe(rowid);
                }, error -> {
                    Log.e(TAG, "Failed to fetch unsubscribes for message", error);
                });
    }

    private Observable<Message> getMessageFromServer() {
        // Same request parameters as loadMessage, but sent through the plain MailApiService rather
        // than CachedMessageApiService.
        return serviceBuilderFactory
                .create(appConf.getMapiEndpoint(), Optional.of(fragArgs.getAccount()))
                .build(MailApiService.class)
                .message(
                        fragArgs.getAccountName(),
                        envelope.getFolder(),
                        envelope.getMsguid(),
                        "html",
                        true,
                        false,
                        500 * 1024);
    }

    @Composable
    public void showSubscriptionDialog() {
        Intent intentSubscription = new Intent(getContext(), SubscriptionActivity.class);
        intentSubscription.putExtra(Prefs.KEY_THEME, prefs.getThemeMode());
        intentSubscription.putExtra("ACCOUNT", fragArgs.getAccount());
        intentSubscription.putExtra("mail_plus", (prefs.isMailPlusAccount(fragArgs.getAccount())));
        intentSubscription.putExtra("domain_name", (prefs.isEuDomain(fragArgs.getAccount())));
        startActivity(intentSubscription);
    }

    private void addReplyAllMenu(Menu menu) {
        // Only ever makes reply-all visible, never hides it. It does so when CC or BCC is
        // non-empty or there is more than one To address; with one To and no CC or BCC the item
        // keeps its menu-defined visibility. A null message is skipped.
        if (message != null) {
            if (((message.getCCs() != null && message.getCCs().length > 0) || message.getTo().length > 1) || (message.getBCCs() != null && message.getBCCs().length > 0))
                if (menu.findItem(R.id.message_view_action_reply_all) != null)
                    menu.findItem(R.id.message_view_action_reply_all).setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected: " + item.getItemId());
        // Items in group 332211 are label entries. The item id minus one indexes the freshly
        // fetched label list, so item id 3 picks index 2.
        if (item.getGroupId() == 332211) {
            // Captures the current list reference; the toggle below edits this same list and
            // pushes it to the adapter.
            List<UserLabel> list = userLabels.get();
            new UserLabelJavaObservable().getUserLabels(this, userLabelsRepository, userLabelApiRepository)
                    .take(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(labelResponse -> {
                        UserLabel selectedLabel = labelResponse.get(item.getItemId() - 1);
                        // With labels already present, the chosen label is toggled in the local
                        // list and markLabel gets false, true. With none, a one-element list and a
                        // new adapter are created and markLabel gets true, true.
                        if (list != null && list.size() != 0) {
                            for(UserLabel label : list) {
                                label.get_id().equals(item.getItemId());
                            }
                            MessageUtils.markLabel(getContext(), appConf, new long[]{rowid}, fragArgs.getAccount(), item.getItemId(), false, true);
                            if (list.contains(selectedLabel)) {
                                list.remove(selectedLabel);
                            } else {
                                list.add(selectedLabel);
                            }
                            labelRecyclerViewAdapter.reloadList(list);
                            labelRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            labelRecyclerViewAdapter = new LabelRecyclerViewAdapter(FragmentComponentManager.findActivity(getContext()), Collections.singletonList(labelResponse.get(item.getItemId() - 1)));
                            labelListView.setAdapter(labelRecyclerViewAdapter);
                            userLabels.set(new ArrayList<>(Collections.singleton(labelResponse.get(item.getItemId() - 1))));
                            MessageUtils.markLabel(getContext(), appConf, new long[]{rowid}, fragArgs.getAccount(), item.getItemId(), true, true);
                        }
                    }, error -> Log.e(TAG, "Got error while fetching labels", error));
            return true;
        }
        // Home goes back to the folder list; an exception there is logged and reported as not
        // handled.
        if (item.getItemId() == android.R.id.home) {
            try {
                showMainActivity();
                return true;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(),e);
                return false;
            }
        } else if (item.getItemId() == R.id.message_view_action_delete) {
            delete();
            return true;
        } else if (item.getItemId() == R.id.message_view_action_move) {
            showMoveToDialog(new long[]{rowid});
            return true;
        } else if (item.getItemId() == R.id.message_view_action_reply) {
            reply();
            return true;
        } else if (item.getItemId() == R.id.message_view_action_reply_all) {
            replyAll();
            return true;
        } else if (item.getItemId() == R.id.message_view_action_forward) {
            forward();
            return true;
        } else if (item.getItemId() == R.id.message_view_action_show_remote_images) {
            showRemoteImages();
            return true;
        } else if (item.getItemId() == R.id.message_view_action_show_source) {
            showMessageSource();
            return true;
        } else if (item.getItemId() == R.id.message_view_print) {
            createPDFViaWebView();
            return true;
        } else if (item.getItemId() == R.id.user_labels) {
            subscriptions.add(
                    new UserLabelJavaObservable().getUserLabels(this, userLabelsRepository, userLabelApiRepository)
                            .take(1)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(userLabels -> {
                                // Opens the label preferences only when the account has no labels
                                // at all; the item still falls through to the superclass.
                                if (userLabels.isEmpty()) {
                                    showLabelPreferences(fragArgs.getAccount());
                                }
                            }));
            return super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }

    @Composable
    public void showSpamPromotionDialog() {
        Intent dialogIntent = new Intent(getContext(), AlertDialogInboxActivity.class);
        dialogIntent.putExtra(Prefs.KEY_THEME, prefs.getThemeMode());
        dialogIntent.putExtra("icon", R.drawable._flag_important);
        dialogIntent.putExtra("message_title", R.string.promotion_spam_title);
        dialogIntent.putExtra("message_text", R.string.promotion_spam_message_dialog_2);
        dialogIntent.putExtra("positive_button_text", R.string.cancel);
        dialogIntent.putExtra("negative_button_text", R.string.update);
        alertDialogInboxPromotionActivityLauncher.launch(dialogIntent);
    }

    @Composable
    private void showLabelPreferences(Account account) {
        Intent intent = new Intent(getContext(), LabelsPreferencesActivity.class);
        intent.putExtra(Prefs.KEY_THEME, prefs.getThemeMode());
        intent.putExtra("ACCOUNT", account);
        labelActivity.launch(intent);
    }

    private String printHeader(Message message) {
        // Every header element carries class email-header, which the embedded style hides on
        // screen and shows under print media. The header therefore appears only in output from
        // createPDFViaWebView. Date and subject come from the envelope, attachments from the
        // message.
        String date = "<p style=\"line-height:0.1\"class=\"email-header\">" + DateUtil.dateToLongString(envelope.getRecievedDateTime(), getActivity()) + "</p>";
        String subject = "<p style=\"line-height:0.1\"class=\"email-header\">Subject: " + envelope.getSubject() + "</p>";
        return "<!DOCTYPE html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <title>Title</title>\n" +
                "    <style>\n" +
                "        .email-header {\n" +
                "            display: none;\n" +
                "        }\n" +
                "        @media print {\n" +
                "            .email-header {\n" +
                "                display: block;\n" +
                "            }\n" +
                "        }\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>" + printLogo() +
                date +
                printFromHeader() + printToHeader() + printCcHeader() + printBccHeader() + subject + printAttachments(message)
                + " <hr class=\"email-header\" style=\"line-height:1\">" +
                "</body>\n" +
                "</html>";
    }

    private String printAttachments(Message message) {
        // Returns an empty string when there are no attachments. Otherwise the names are joined
        // with "; ", including a trailing "; ".
        StringBuilder result = new StringBuilder();
        if (message.getAttachments().length > 0) {
            result = new StringBuilder("<p style=\"line-height:1\"class=\"email-header\">Attachments: ");
            for (Attachment s : message.getAttachments()) {
                result.append(s.name);
                result.append("; ");
            }
            result.append("</p>");
        }
        return result.toString();
    }

    private String printLogo() {
        // The second dot-separated part of the account's domain_name user data picks a drawable,
        // so "a.b.c" gives b_logo.png. A null or single-part domain throws, and the header is then
        // printed without a logo.
        String domain = AccountManager.get(getContext()).getUserData(fragArgs.getAccount(), "domain_name");
        String logo;
        try {
             logo = "<img class=\"email-header\" height=\"60\" width=\"60\" src=\"file:///android_res/drawable/"+
                     domain.split("\\.")[1] + "_logo.png\"" +
                     " style=\"position: absolute; top: 0; right: 0;\"/>\n";
        } catch (Exception e) {
            logo = "";
            Log.e(TAG, "No inbox logo for print");
        }
        return logo;
    }

    private String printFromHeader() {
        // From uses envelope.getFromAddress, while To, Cc and Bcc below use the comma-joined
        // printable addresses. Each returns an empty string for an empty array.
        String from = "";
       if (envelope.getFroms().length > 0) {
           from = "<p style=\"line-height:1\"class=\"email-header\">From: " + envelope.getFromAddress() + "</p>";
       }
       return from;
    }

    private String printToHeader() {
        String to = "";
        if (envelope.getTo().length > 0) {
            to = "<p style=\"line-height:1\"class=\"email-header\">To: " + addressesToFullStringString(envelope.getTo()) + "</p>";
        }
        return to;
    }

    private String printCcHeader() {
        String cc = "";
        if (envelope.getCCs().length > 0) {
            cc = "<p style=\"line-height:1\"class=\"email-header\">Cc: " + addressesToFullStringString(envelope.getCCs()) + "</p>";
        }
        return cc;
    }

    private String printBccHeader() {
        String bcc = "";
        if (envelope.getBCCs().length > 0) {
            bcc = "<p style=\"line-height:1\"class=\"email-header\">Bcc: " + addressesToFullStringString(envelope.getBCCs()) + "</p>";
        }
        return bcc;
    }

    private void createPDFViaWebView() {
        // Prints whatever the WebView currently shows through the system print flow, with job name
        // inbox_pdf and default attributes; the print-only header becomes visible there.
        PrintManager printManager = (PrintManager) (originalContext != null ? originalContext : requireActivity())
                .getSystemService(Context.PRINT_SERVICE);
        String jobName = "inbox_pdf";
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
        printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());
    }

    private void showRemoteImages() {
        loadMessage(true);
    }

    private void forwardAsAttachment() {
        // Downloads the message as .eml into the cache, then starts the older compose activity
        // with ACTION_SEND, the message and the file as EXTRA_STREAM. It reads the message field,
        // so a loaded message is required.
        loading.show(); // show loading indicator
        final Account account = fragArgs.getAccount();
        authenticationHelper.getAccessTokenSync(account)
                .flatMap(token -> {
                    final String folder = message.getFolder();
                    final long msguid = message.getMsguid();
                    // The SHA-1 of "account-folder-msguid" gives each message a distinct file name
                    // without path separators, and the same name on later forwards.
                    final String attachmentFileName = StringUtils.sha1Encode(account.name + "-" + folder + "-" + msguid) + ".eml";
                    File attachmentFile = new File(getContext().getCacheDir(), attachmentFileName);
                    return serviceBuilderFactory
                            .create(appConf.getMapiEndpoint(), Optional.of(account))
                            .setConverterFactory(FileConverterFactory.create(attachmentFile))
                            .build(MailApiService.class)
                            .messageEmlAsByteStream(account.name, folder, msguid);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    loading.hide();
                    // A null result ends here, after the progress dialog has already been hidden.
                    if (file == null) return;
                    String filePath = "file://" + file.getPath();

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), lv.inbox.mailapp.activity.compose.ComposeActivity.class);

                    intent.putExtra(Prefs.ACTIVE_USER, account.name);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(ComposeFragment.MESSAGE, message);
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(filePath));
                    startActivity(intent);
                }, error -> Log.e(TAG, "Error while loading message", error));
    }

    private void showMessageSource() {
        // Passes folder, msguid and the active user so MessageSourceActivity can load the raw
        // source itself; a loaded message is required.
        Intent intent = new Intent(getActivity(), MessageSourceActivity.class);
        intent.putExtra("FOLDER_KEY", message.getFolder());
        intent.putExtra("MSGUID_KEY", message.getMsguid());
        intent.putExtra(Prefs.ACTIVE_USER, fragArgs.getAccountName());
        startActivity(intent);
    }

    private void showMainActivity() {
        // When opened from the main activity, finishing is enough. Otherwise MainActivity is
        // started on the message's folder with NEW_TASK and CLEAR_TOP and a slide animation, which
        // needs a loaded message.
        if (fragArgs.isFromMainActivity())
            getActivity().finish();
        else {
            Intent i = new Intent(getActivity(), MainActivity.class);
            i.putExtra(FolderListFragment.Companion.getSELECTED_FOLDER_NAME(), message.getFolder()); // send folder to mainactivity
            i.putExtra(Prefs.ACTIVE_USER, fragArgs.getAccountName());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            getActivity().overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        }
    }

    private void reply() {
        // Reply, forward and reply-all send the same account, folder, msguid, theme and
        // received-date extras and differ only in compose_action.
        Intent reply_intent = new Intent(getActivity(), ComposeActivity.class);
        reply_intent.putExtra("ACCOUNT", fragArgs.getAccount());
        reply_intent.putExtra(Prefs.KEY_THEME, prefs.getThemeMode());
        reply_intent.putExtra("folder_name", envelope.getFolder());
        reply_intent.putExtra("msguid", envelope.getMsguid());
        reply_intent.putExtra("RECEIVED_DATE_TIME", envelope.getRecievedDateTimeAsIs());
        reply_intent.putExtra("compose_action", ComposeAction.REPLY.getAction());
        startActivity(reply_intent);
    }

    private void forward() {
        Intent forward_intent = new Intent(getActivity(), ComposeActivity.class);
        forward_intent.putExtra("ACCOUNT", fragArgs.getAccount());
        forward_intent.putExtra("folder_name", envelope.getFolder());
        forward_intent.putExtra("msguid", envelope.getMsguid());
        forward_intent.putExtra(Prefs.KEY_THEME, prefs.getThemeMode());
        forward_intent.putExtra("RECEIVED_DATE_TIME", envelope.getRecievedDateTimeAsIs());
        forward_intent.putExtra("compose_action", ComposeAction.FORWARD.getAction());
        startActivity(forward_intent);
    }

    private void replyAll() {
        Intent replyAll_intent = new Intent(getActivity(), ComposeActivity.class);
        replyAll_intent.putExtra("ACCOUNT", fragArgs.getAccount());
        replyAll_intent.putExtra("folder_name", envelope.getFolder());
        replyAll_intent.putExtra("msguid", envelope.getMsguid());
        replyAll_intent.putExtra(Prefs.KEY_THEME, prefs.getThemeMode());
        replyAll_intent.putExtra("RECEIVED_DATE_TIME", envelope.getRecievedDateTimeAsIs());
        replyAll_intent.putExtra("compose_action", ComposeAction.REPLY_ALL.getAction());
        startActivity(replyAll_intent);
    }

    private void showMoveToDialog(long[] rowids) {
        // The dialog gets the folder from the arguments as the current folder and carries out the
        // move for the given row ids.
        MoveToDialogFragmentBuilder.newMoveToDialogFragment(fragArgs.getAccount(), rowids, folder)
                .show(getFragmentManager(), "FolderChooser");
    }

    public void onAttachAction(final Attachment attachment, final Context context) {
        // Three choices: cancel does nothing, download goes through DownloadManager, and show
        // downloads to the cache and opens the file.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setNegativeButton(R.string.cancel,
                (dialog, id) -> {
                });
        builder.setPositiveButton(R.string.download_attachment,
                (dialog, which) -> OnAttachmentDownloadClicked(attachment, context));
        builder.setNeutralButton(R.string.show_attachment,
                ((dialog, which) -> OnAttachmentShowClickedByDownloadIt(attachment)));
        builder.setMessage(attachment.name);
        builder.show();
    }

    private void delete() {
        // Sets state 4 on the local envelope row and finishes the activity immediately, without
        // waiting for the update; its outcome is only logged.
        rxenvelopeDatasource.create(fragArgs.getAccountName())
                .setEnvelopeState(rowid, 4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .forEach(state -> Timber.tag(TAG).d("Hidden: " + rowid),
                        e -> Timber.tag(TAG).e(e, "error while hiding " + rowid));

        getActivity().finish();
    }

    private SpannableString getUnderLineString(String linkText) {
        // Underlines the whole text; used for the details and hide toggle labels.
        SpannableString output = new SpannableString(linkText);
        output.setSpan(new UnderlineSpan(), 0, output.length(), 0);
        return output;
    }

    private SpannableStringBuilder addressToSpannable(final EmailAddress address) {
        // Wraps the printable address in angle brackets. The clickable span runs from the last
        // occurrence of the bare address inside the printable form to the end of the built text.
        // Tapping it sets up the address popup on the tapped view.
        SpannableStringBuilder addressStringSpannable = new SpannableStringBuilder();
        // just to print not only "< >"
        String addressStringContent;
        if(address.toMailPrintableAddress().equals(address.toMailPrintableAddress())) {
            addressStringContent = "<" + address.toMailPrintableAddress() + ">";
        } else {
            addressStringContent = address.toMailPrintableAddress();
        }
        addressStringSpannable.append(addressStringContent);
        ClickableSpan addressClicker = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                createUserEmailActivityMenu(widget, address.getAddress());
            }
        };
        // the beginning starts with lastIndexOf and the End is the whole String length
        addressStringSpannable.setSpan(addressClicker, address.toMailPrintableAddress().lastIndexOf(address.getAddress()),
                addressStringSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return addressStringSpannable;
    }

    private SpannableStringBuilder addressesToString(EmailAddress[] addresses) {
        // Concatenates bubble spans with no separator. A null array gives an empty builder, which
        // callers check in order to hide the view.
        SpannableStringBuilder addressString = new SpannableStringBuilder();
        if (addresses != null)
            for (EmailAddress addr : addresses) {
                addressString.append(addressToString(addr));
            }

        return addressString;
    }

    // Comma separated addresses for the print header
    private String addressesToFullStringString(EmailAddress[] addresses) {
        // For addresses a, b and c the result is "a, b, c"; no separator is added after text that
        // already ends with a comma.
        StringBuilder addressString = new StringBuilder();
        if (addresses != null)
            for (EmailAddress addr : addresses) {
                if (addressString.length() > 0 && !addressString.toString().trim().endsWith(","))
                    addressString.append(", ");
                addressString.append(addr.toMailPrintableAddress());
            }

        return addressString.toString();
    }

    private CharSequence addressToString(EmailAddress address) {
        // Renders the full address as a bubble span labelled with the personal name.
        return new BubbleSpan(getActivity()).spanBuilderFromString(address.toMailAddress(), address.getPersonal());
    }

    private String getHtmlForWebView(final String input) {
        // Wraps the body in a page with a style block, a device-width viewport and a bordered
        // blockquote rule. Theme colors are injected only for non-HTML messages, or when no
        // message is set, and only when both background and foreground resolve to resource ids;
        // errors reading colors leave the default colors.
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                new int[] {
                        android.R.attr.colorBackground,
                        android.R.attr.colorForeground,
                        android.R.attr.textColorHighlight
                });
        // getResourceId returns -1 when an attribute is not a resource reference, which the > 0
        // checks below exclude.
        final int colorBackground = a.getResourceId(0, -1);
        final int colorForeground = a.getResourceId(1, -1);
        final int textColorHighlight = a.getResourceId(2, -1);
        a.recycle();
        String bodyStyle = "";
        if (this.message == null || !this.message.isHtml()) {
            // only apply theme for text emails. Html emails should be shown in their correct colors
            if (colorBackground > 0 && colorForeground > 0) {
                try {
                    bodyStyle = "body { background-color: " + toHtmlColor(getContext().getResources().getColor(colorBackground)) + ";"
                            + "color: " + toHtmlColor(getContext().getResources().getColor(colorForeground)) + ";"
                            + "}"
                            + "a:link { color: " + toHtmlColor(getContext().getResources().getColor(textColorHighlight)) + "; }";
                } catch (Exception e) {
                    // do nothing, text will be shown with original colors
                }
            }
        }
        return "<html>" +
                "<head>" +
                "<style type=\"text/css\">" +
                bodyStyle +
                "blockquote {\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0border-left: 1px solid #CCC;\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0margin: 0pt 0pt 0pt 0.8ex;\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0padding-left: 1ex;\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0};" +
                "</style>" +
                "<meta name=\"viewport\" content=\"width=device-width\"/>" +
                "</head>" +
                "<body>" + input + "</body></html>";
    }

    /**
     * Returns an hex string with 6 digits and without alpha.
     *
     * @param color int color
     * @return String hex string with 6 digits without alpha
     */
    private String toHtmlColor(int color) {
        // For an opaque color such as 0xFF336699, "%X" gives "FF336699" and dropping the first two
        // characters leaves "336699".
        return String.format("%X", color).substring(2);
    }

    public static MessageFragment newInstance(FragmentArgs.ArgBuilder builder, Context context) {
        // Passing the context makes originalContext available for printing; the builder's bundle
        // becomes the arguments read in onCreate and onCreateView.
        MessageFragment frag = new MessageFragment(context);

        Bundle args = builder.build();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Ignores other request codes and detached fragments; for a matching grant it only logs.
        if (requestCode != MY_PERMISSIONS_REQUEST_DOWNLOAD_ATTACH)
            return;
        if (!isAdded()) return;
        Log.e(TAG, "Permission has been granted");
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], int[] grantResults) {
        // Only the first result is checked. On a grant, onPermissionGranted runs on a Timer thread
        // with zero delay, so it executes off the main thread.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Deliver the result from a separate timer task
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    onPermissionGranted(requestCode);
                }
            }, 0);
        }
    }

    public static String getMimeType(String url) {
        String type = null;
        // For "file:/x/report.pdf" the extension "pdf" gives application/pdf. A path without a
        // known extension gives null, and callers then use the attachment's own MIME type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }
}
