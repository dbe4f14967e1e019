/*
 * Fills message-list rows from a Cursor and tracks a set of selected message ids. newView inflates
 * a row once and caches its views in an EnvelopeHolder tag; bindView turns the current cursor row
 * into an Envelope and fills that holder with sender or recipient, subject, date, attachment icon,
 * importance marker and status flag. Selection lives in mSelected, keyed by the cursor's column 0;
 * selectView, toggleSelection and removeSelection change it and call notifyDataSetChanged to
 * redraw the checkboxes. Checkbox taps and selectAll only report ids to the ItemCheckListener,
 * which must be set before either is used.
 */
package lv.inbox.mailapp.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import lv.inbox.android.avatar.AvatarProvider;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.dal.envelope.EnvelopeHelper;
import lv.inbox.mailapp.rest.model.EmailAddress;
import lv.inbox.mailapp.rest.model.Envelope;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.DateUtil;
import lv.inbox.mailapp.util.Prefs;

/**
 * {@link CursorAdapter} implementation to show a list of emails in UI.
 */
public class EnvelopeCursorAdapter extends CursorAdapter {

    private static final String TAG = EnvelopeCursorAdapter.class.getName();

    private AppConf appConf;

    private int layoutResourceId;
    private Context context;

    private ItemCheckListener itemCheckListener;

    private String fullFolderName;
    /**
     * Searched with Arrays.binarySearch, which needs sorted input; "INBOX/draft" sorts before
     * "INBOX/sent", so any entry added here must keep the array in order.
     */
    private static String[] SPECIAL_FOLDERS = {"INBOX/draft", "INBOX/sent"};
    private final int iconAttachAttr;
    private final AvatarProvider avatarProvider;
    private final boolean isAvatarEnabled;
    /**
     * Holds values from cursor column 0, the same column bindView and selectAll read as the
     * message id.
     */
    private Set<Long> mSelected = new HashSet<Long>();

    public static interface ItemCheckListener {
        void onItemChecked(long id);
    }

    /**
     * textViewResourceId is the row layout that newView inflates. context must be an Activity,
     * because CursorAdapter hands this context to newView, which casts it.
     */
    public EnvelopeCursorAdapter(final int textViewResourceId, final String fullFolderName,
                                 Context context, Cursor c, boolean autoRequery, AppConf appConf, AvatarProvider avatarProvider, Prefs prefs) {
        super(context, c, autoRequery);

        this.layoutResourceId = textViewResourceId;
        this.context = context;
        this.fullFolderName = fullFolderName;
        this.appConf = appConf;
        this.avatarProvider = avatarProvider;
        // The theme's iconAttach attribute is resolved once here, falling back to ic_action_attach
        // when the theme does not define it; the TypedArray is recycled right after.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.iconAttach});
        this.iconAttachAttr = a.getResourceId(0, R.drawable.ic_action_attach);
        a.recycle();
        // The avatar setting is read only at construction, so a change takes effect only in a
        // newly created adapter.
        this.isAvatarEnabled = prefs.isAvatarsEnabled();
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        Activity activity = (Activity) context;
        LayoutInflater inflater = activity.getLayoutInflater();
        View row = inflater.inflate(layoutResourceId, parent, false);

        EnvelopeHolder holder = new EnvelopeHolder();
        holder.subject = row.findViewById(R.id.textSubject);
        holder.from = row.findViewById(R.id.textFrom);
        holder.date = row.findViewById(R.id.testDate);
        holder.attach = row.findViewById(R.id.message_list_item_attachemt);
        holder.checkbox = row.findViewById(R.id.message_selected_checkbox);
        holder.isImportant = row.findViewById(R.id.flag_important);
        holder.flag = row.findViewById(R.id.message_flag);
        // The avatar is optional: a layout without it, or any throwable raised here, leaves
        // holder.avatar null, and bindView checks for null before each use.
        try {
            holder.avatar = row.findViewById(R.id.avatar);
        } catch (Throwable e) {
        }

        holder.parent = parent;

        // The holder is stored as the row's tag so bindView can reuse the cached views instead of
        // looking them up again.
        row.setTag(holder);

        return row;
    }

    public void bindView(final View row, Context context, final Cursor cursor) {
        // A cursor past its last row has no data to convert, so the row keeps whatever it showed
        // before.
        if (cursor.isAfterLast()) {
            return;
        }
        Envelope envelope = EnvelopeHelper.cursorToEnvelope(cursor, appConf);
        EnvelopeHolder holder = (EnvelopeHolder) row.getTag();

        // In the draft and sent folders this is the first recipient; elsewhere it is the first
        // sender (see getFromByEnvelope).
        final EmailAddress emailAddressToUse = getFromByEnvelope(envelope);

        if (isAvatarEnabled) {
            if (holder.avatar != null) {
                avatarProvider.loadInto(emailAddressToUse, holder.avatar, null);
            }
        } else {
            if (holder.avatar != null) {
                holder.avatar.setVisibility(View.GONE);
            }
        }

        // The localized no-subject text is wrapped in parentheses and used only when the envelope
        // has no subject.
        String noSubject = "(" + context.getString(R.string.no_subject) + ")";
        holder.subject.setText(envelope.getSubjectWithDefault(noSubject));
        // Pre-ICS devices show the date string as received, while newer ones format the received
        // date through DateUtil.
        if (AndroidUtils.isPreICS()) {
            holder.date.setText(envelope.getDateAsIs());
        } else {
            holder.date.setText(DateUtil.dateToString(envelope.getRecievedDateTime(), context));
        }
        holder.from.setText(emailAddressToUse.toString());
        // The typeface is reset to DEFAULT for seen messages, so a recycled row that was bold for
        // an unseen message does not stay bold.
        Typeface typeface = Typeface.DEFAULT;
        if (envelope.isUnseen()) {
            typeface = Typeface.DEFAULT_BOLD;
        }
        holder.date.setTypeface(typeface);
        holder.from.setTypeface(typeface);
        holder.subject.setTypeface(typeface);

        // Rows without attachments get a ColorDrawable in place of the icon, so a recycled row's
        // old paperclip is always replaced.
        Drawable attachmentImage = envelope.isHasAttachments() ? context.getResources().getDrawable(iconAttachAttr) : new ColorDrawable(android.R.color.transparent);
        holder.attach.setImageDrawable(attachmentImage);

        if (envelope.isImportant()) {
            holder.isImportant.setVisibility(View.VISIBLE);
            holder.isImportant.setMaxHeight(20);
            holder.isImportant.setMaxWidth(20);
        } else {
            holder.isImportant.setVisibility(View.GONE);
        }

        // The flag is made visible first because a recycled row may have hidden it. Answered wins
        // over forwarded, which wins over unread; a message with none of these hides the flag.
        holder.flag.setVisibility(View.VISIBLE);
        if (envelope.isAnswered()) {
            holder.flag.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_reply));
        } else if (envelope.isForwarded()) {
            holder.flag.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_forwarded));
        } else if (envelope.isUnseen()) {
            holder.flag.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_unread));
        } else {
            holder.flag.setVisibility(View.GONE);
        }

        // Column 0 is taken as the message id, used for both the checkbox state and the listener
        // callback.
        long messageId = cursor.getLong(0);
        holder.checkbox.setChecked(mSelected.contains(messageId));


        // A new listener bound to this row's id is set on every bind; tapping with no
        // ItemCheckListener set throws NullPointerException.
        holder.checkbox.setOnClickListener(v -> itemCheckListener.onItemChecked(messageId));
    }

    private EmailAddress getFromByEnvelope(Envelope envelope) {
        EmailAddress[] emailAddresses;
        // A negative result means the folder is not in SPECIAL_FOLDERS, so senders are shown; an
        // exact match with draft or sent shows recipients instead.
        int result = Arrays.binarySearch(SPECIAL_FOLDERS, fullFolderName);
        if (result < 0) {
            emailAddresses = envelope.getFroms();
        } else {
            emailAddresses = envelope.getTo();
        }
        // An envelope with no addresses shows a placeholder "unknown@unknown" address under the
        // localized unknown name.
        return (emailAddresses.length > 0) ?
                emailAddresses[0] : new EmailAddress(context.getString(R.string.unknown), "unknown@unknown");
    }

    public class EnvelopeHolder {
        TextView subject;
        TextView from;
        TextView date;
        ViewGroup parent;
        ImageView attach;
        ImageView isImportant;
        CheckBox checkbox;
        ImageView flag;
        ImageView avatar;

        private EnvelopeHolder() {
        }
    }

    public void setItemCheckListener(ItemCheckListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    public void toggleSelection(long itemId) {
        selectView(itemId, !mSelected.contains(itemId));
    }

    /**
     * Every change calls notifyDataSetChanged, which rebinds all visible rows so their checkboxes
     * match mSelected.
     */
    public void selectView(long itemId, boolean value) {
        if (value) {
            mSelected.add(itemId);
        } else {
            mSelected.remove(itemId);
        }
        notifyDataSetChanged();
    }

    /**
     * The selection is cleared, then each id from first to last row is passed to the listener;
     * mSelected fills only if the listener calls back into selectView or toggleSelection. The
     * cursor is left past its last row.
     */
    public void selectAll() {
        Cursor cursor = getCursor();
        cursor.moveToFirst();
        mSelected.clear();
        while (!cursor.isAfterLast()) {
            long itemId = cursor.getLong(0);
            itemCheckListener.onItemChecked(itemId);
            cursor.moveToNext();
        }
        notifyDataSetChanged();
    }

    public void removeSelection() {
        mSelected.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelected.size();
    }

    /**
     * Returns the live set, so changes made by callers alter the selection without triggering a
     * redraw.
     */
    public Set<Long> getSelectedIds() {
        return mSelected;
    }
}
