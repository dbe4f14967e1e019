/*
 * Binds rows of an outbox cursor to swipeable RecyclerView rows, one OutboxItemHolder per row.
 * Each row is decoded into an OutboxItem, whose recipients, subject, last-try date, attachment
 * flag and failure state fill the holder's views. The row's first-column id keys the selection
 * set, the view tag and every listener callback. Selection lives only in the adapter's id set, and
 * selecting or clearing calls notifyDataSetChanged so bound checkboxes are re-read. Clicks, long
 * clicks and check gestures go to the three listener interfaces given at construction, and a
 * failed item shows a warning icon that opens a dialog with its last error.
 */
package lv.inbox.mailapp.activity.outbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

import javax.mail.inbox.InternetAddress;

import lv.inbox.android.avatar.AvatarProvider;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.dal.outbox.OutboxHelper;
import lv.inbox.mailapp.dal.outbox.OutboxItem;
import lv.inbox.mailapp.dal.outbox.RXOutboxDataSource;
import lv.inbox.mailapp.rest.model.EmailAddress;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.DateUtil;
import lv.inbox.mailapp.util.Prefs;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class OutboxCursorAdapter extends CursorAdapter<OutboxCursorAdapter.OutboxItemHolder> {

    /**
     * Layout inflated for every row in onCreateViewHolder; the constructor parameter named
     * textViewResourceId supplies it.
     */
    private int layoutResourceId;
    private Context context;


    private String fullFolderName;
    /**
     * Holds ids from the cursor's first column rather than list positions, so a selection stays
     * with its item when rows move; as a HashSet it keeps each id once however often it is added.
     */
    private Set<Long> mSelected = new HashSet<>();
    private AppConf appConf;

    private final AvatarProvider avatarProvider;
    private static String[] SPECIAL_FOLDERS = new String[]{"INBOX/draft", "INBOX/sent"};

    private ItemCheckListener itemCheckListener;
    private final OnItemClickListener listener;
    private final OnItemLongClickListener longClickListener;
    /**
     * Drawable resource for the attachment icon, resolved once from the theme attribute
     * iconAttach, with ic_action_attach as the fallback when the theme does not define it.
     */
    private final int iconAttachAttr;
    private static final String TAG = OutboxCursorAdapter.class.getName();

    private final RXOutboxDataSource ds;
    /**
     * Highest adapter position that has already played the slide-in animation; starting at -1 lets
     * position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    private volatile boolean swipeEnable = true;
    private Prefs prefs;
    /**
     * Read once in the constructor, so a later change to the avatar preference only affects a
     * newly built adapter.
     */
    private final boolean isAvatarEnabled;


    public OutboxCursorAdapter(int textViewResourceId,
                               String fullFolderName, Context context, Cursor c,
                               boolean autoRequery, AppConf appConf,
                               AvatarProvider avatarProvider,
                               Prefs prefs,
                               OnItemClickListener listener,
                               ItemCheckListener itemCheckListener,
                               OnItemLongClickListener longClickListener,
                               RXOutboxDataSource ds) {
        super(context, c, 2);

        this.layoutResourceId = textViewResourceId;
        this.context = context;

        this.fullFolderName = fullFolderName;
        this.appConf = appConf;

        this.avatarProvider = avatarProvider;

        TypedArray ta = context.getTheme()
                .obtainStyledAttributes(new int[]{R.attr.iconAttach});
        iconAttachAttr = ta.getResourceId(0, R.drawable.ic_action_attach);
        // The TypedArray is a pooled object that must not be used after recycle, so the id is read
        // before it is released.
        ta.recycle();

        this.isAvatarEnabled = prefs.isAvatarsEnabled();
        this.listener = listener;
        this.itemCheckListener = itemCheckListener;
        this.longClickListener = longClickListener;

        this.ds = ds;
        this.prefs = prefs;
    }


    public void enableSwipe(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }


    /**
     * Toggle the selection state of an item.
     *
     * @param position id of the item to toggle the selection state.
     */
    public void toggleSelection(final long position) {
        // The argument is looked up in the same id set that selectView fills, so callers must pass
        // the row id, not a list position; a selected id is removed and an unselected one is
        // added.
        selectView(position, !mSelected.contains(position));
    }

    /**
     * Set the selection state of an item.
     *
     * @param messageUuid id of the item
     * @param value       The new selection state.
     */
    public void selectView(long messageUuid, boolean value) {
        if (value) {
            mSelected.add(messageUuid);
        } else {
            mSelected.remove(messageUuid);
        }

        // Checkbox state is read from the set during binding, so a full refresh is needed before
        // visible rows show the change.
        notifyDataSetChanged();
    }

    /**
     * Clear selection.
     * <p/>
     * <p>
     * Note: Using this method will force a full refresh of visible views by
     * calling {@link #notifyDataSetChanged()}.
     * </p>
     */
    public void removeSelection() {
        mSelected.clear();
        notifyDataSetChanged();
    } // removeSelection

    public int getSelectedCount() {
        return mSelected.size();
    } // getSelectedCount


    /**
     * Return set of selected ids.
     *
     * @return set of selected ids.
     */
    public Set<Long> getSelectedIds() {
        // Returns the adapter's own set, not a copy: changes a caller makes to it alter the
        // selection without a refresh, and later toggles appear in any set reference the caller
        // kept.
        return mSelected;
    }


    @Override
    public void onContentChanged() {

    }

    /**
     * Caches the child views of one row so binding does not search the view tree again; overlay
     * and avatar stay null when the lookup fails or the layout lacks them, and the binder checks
     * both before use.
     */
    public static class OutboxItemHolder extends RecyclerView.ViewHolder {

        final View view;
        final TextView subject;
        final TextView to;
        final TextView date;
        final ImageView attach;
        final CheckBox checkbox;
        final ImageView flag;
        final SwipeLayout swipeLayout;
        final View deleteView;
        final ImageView deleteButton;
        ImageView lastError;
        ImageView clickableZone;
        final ImageView markView;
        final ImageView unMarkView;
        final TextView markText;
        final View toggleView;
        final View item;
        ImageView overlay;
        ProgressBar progressIcon;
        ImageView avatar;
        final ViewGroup parent;

        public OutboxItemHolder(View v, ViewGroup parent) {
            super(v);

            this.view = v;
            this.subject = (TextView) v.findViewById(R.id.textSubject);
            this.to = (TextView) v.findViewById(R.id.textFrom);
            this.date = (TextView) v.findViewById(R.id.testDate);
            this.attach = (ImageView) v.findViewById(R.id.message_list_item_attachemt);
            this.checkbox = (CheckBox) v.findViewById(R.id.message_selected_checkbox);
            this.flag = (ImageView) v.findViewById(R.id.message_flag);

            // These lookups go through itemView, which RecyclerView.ViewHolder sets to the same
            // view v passed to super.
            swipeLayout = (SwipeLayout) itemView
                    .findViewById(R.id.swipe_layout);
            deleteView = itemView.findViewById(R.id.right_view);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete_button);
            lastError = (ImageView) itemView.findViewById(R.id.flag_important);
            clickableZone = (ImageView) itemView.findViewById(R.id.clickable_zone);
            markView = (ImageView) itemView
                    .findViewById(R.id.mark_button);
            unMarkView = (ImageView) itemView
                    .findViewById(R.id.unmark_button);
            markText = (TextView) itemView.findViewById(R.id.mark_text);
            toggleView = itemView.findViewById(R.id.left_view);
            item = itemView.findViewById(R.id.message_list_item);

            try {
                overlay = (ImageView) v.findViewById(R.id.checkbox_overlay);
            } catch (Throwable t) {

            }
            try {
                avatar = (ImageView) v.findViewById(R.id.avatar);
            } catch (Throwable t) {

            }
            this.parent = parent;
        }


        /**
         * Shows exactly one of the two mark buttons and labels it with the opposite state: an
         * unread item shows the unmark button with the mark-as-read text.
         */
        public void setUnread(boolean isUnread) {
            if (isUnread) {
                markText.setText(R.string.mark_as_read);
                unMarkView.setVisibility(View.VISIBLE);
                markView.setVisibility(View.GONE);
            } else {
                markText.setText(R.string.mark_as_unread);
                unMarkView.setVisibility(View.GONE);
                markView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public OutboxItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
        // parent's layout params still apply to it.
        View view =
                LayoutInflater.from(parent.getContext()).inflate(
                        layoutResourceId,
                        parent,
                        false);

        return new OutboxItemHolder(view, parent);
    }

    @Override
    public int getItemCount() {
        // With no cursor yet the list is simply empty rather than failing.
        if (getCursor() != null) {
            return getCursor().getCount();
        } else {
            return 0;
        }

    }

    @Override
    public void onViewDetachedFromWindow(OutboxItemHolder holder) {
        // A recycled view must not keep a running slide-in animation or a half-open swipe, so both
        // are reset when it leaves the screen.
        holder.view.clearAnimation();
        holder.swipeLayout.reset();
    }

    @Override
    public void onBindViewHolder(OutboxItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Animation is decided here by adapter position, since the Cursor overload only receives
        // the cursor.
        setAnimation(holder.view, position);
    }

    private void toogleRead(final OutboxItemHolder holder, final long id) {

        // Only animates the swipe layout back to its closed position; the id is not used.
        holder.swipeLayout.animateReset();
    }


    @Override
    public void onBindViewHolder(final OutboxItemHolder holder, Cursor c) {
        // A new Gson is built on each bind to decode the stored item; the cursor must already sit
        // on the row to show.
        final OutboxItem item = OutboxHelper.cursorToItem(c, new Gson());
        // Column 0 holds the row id used for selection, the view tag and every callback below.
        final long uuid = c.getLong(0);

        String msgText = item.getLastError();

        // Captured now so the click listener later reports the cursor position the row had when it
        // was bound.
        int position = c.getPosition();

        StringBuilder sb = new StringBuilder();
        // Every recipient is followed by a separator, so recipients a@x and b@y display as "a@x,
        // b@y, ", and an empty recipient array gives empty text.
        for (InternetAddress email : item.getTos()) {
            sb.append(email.toUnicodeString()).append(", ");
        }

        holder.to.setText(sb.toString());

        String subject = "";
        // Both null and empty subjects fall back to the localised no-subject text wrapped in
        // parentheses.
        if (item.getSubject() != null && !item.getSubject().equals("")) {
            subject = item.getSubject();
        } else {
            subject = "(" + context.getString(R.string.no_subject) + ")";
        }
        holder.subject.setText(subject);

        holder.date.setText(DateUtil.dateToString(item.getLastTry(), context));

        // required for animation and onItemClick event
        holder.view.setTag(uuid);


        // Icon and listener are set on every bind because recycled holders keep those of earlier
        // rows; the status check below decides whether they are visible and enabled.
        holder.lastError.setImageResource(R.drawable.warning_icon);
        holder.clickableZone.setOnClickListener((v) -> showLastError(msgText));

        // status 3: sending failed, the warning icon shows the last error
        if (item.getStatus() != 3) {
            holder.lastError.setVisibility(View.GONE);
            holder.lastError.setEnabled(false);

            holder.clickableZone.setEnabled(false);
        } else {
            holder.lastError.setVisibility(View.VISIBLE);
            holder.lastError.setEnabled(true);

            holder.clickableZone.setEnabled(true);
        }


        if (prefs.isListInCompactMode()) {
            // Each dimension is truncated to int before doubling, so a height of 12.5px becomes 12
            // and then 24.
            holder.lastError.getLayoutParams().height = ((int) context.getResources().getDimension(R.dimen.warning_icon_height)) * 2;
            holder.lastError.getLayoutParams().width = ((int) context.getResources().getDimension(R.dimen.warning_icon_width)) * 2;
        }

        holder.checkbox.setChecked(mSelected.contains(uuid));


        // A tap on the row body reports both the bound cursor position and the row id.
        holder.item.setOnClickListener((v) -> listener.onItemClick(position, uuid, v));
        holder.item.setOnLongClickListener(
                (v) -> {
                    // Returning true consumes the long press, so no ordinary click follows it.
                    longClickListener.onItemLongClick(uuid, v);
                    return true;
                });

        // The avatar is looked up by the first recipient's address, or by a fixed placeholder
        // address when there are no recipients.
        EmailAddress from = new EmailAddress(null,
                item.getTos().length > 0 ? item.getTos()[0].getAddress() : "unknown@unknown");
        if (isAvatarEnabled && holder.avatar != null) {

            avatarProvider.loadInto(from, holder.avatar, null);
            // Tapping the avatar reports a check for this id, the same callback the checkbox and
            // overlay use.
            holder.avatar.setOnClickListener((v) -> itemCheckListener.onItemChecked(uuid));
        } else if (holder.avatar != null) {
            holder.avatar.setVisibility(View.GONE);
        }


        Typeface typefaceUnread = Typeface.DEFAULT;

        holder.to.setTypeface(typefaceUnread);

        Drawable drawable;

        if (item.hasAttachment()) {
            // iconAttachAttr is the resource resolved from the theme in the constructor.
            drawable = context.getDrawable(iconAttachAttr);
        } else {
            drawable = new ColorDrawable(android.R.color.transparent);
        }

        holder.attach.setImageDrawable(drawable);


        holder.flag.setVisibility(View.VISIBLE);


        holder.checkbox.setChecked(mSelected.contains(uuid));


        // The adapter does not change the selection on click; the listener must call
        // toggleSelection or selectView for the checked state to survive the next refresh.
        holder.checkbox.setOnClickListener((v) -> itemCheckListener.onItemChecked(uuid));

        if (holder.overlay != null) {
            // Brought to the front and made clickable so the overlay receives taps ahead of the
            // views beneath it.
            holder.overlay.bringToFront();
            holder.overlay.setClickable(true);
            holder.overlay.setOnClickListener((v) -> itemCheckListener.onItemChecked(uuid));
        }


        {

            // Swiping is switched off on every bind, so rows cannot be dragged open to reach the
            // mark buttons wired below.
            holder.swipeLayout.setSwipeEnabled(false);


            holder.markView.setOnClickListener((v) -> toogleRead(holder, uuid));
            holder.unMarkView.setOnClickListener((v) -> toogleRead(holder, uuid));
            holder.toggleView.setOnClickListener((v) -> toogleRead(holder, uuid));


        }
    }


    /**
     * msgText is the last error captured at bind time, so the dialog shows the error as it was
     * when the row was last bound.
     */
    private void showLastError(String msgText) {

        // AlertDialog needs a context able to host a window, so the adapter's context must be an
        // Activity-level one.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle(R.string.error);
        alertDialog.setMessage(msgText);

        alertDialog.setPositiveButton(R.string.ok,
                (dialog, which) -> dialog.dismiss());

        alertDialog.show();

    }


    /**
     * Called with the row id from the checkbox, the overlay and the avatar.
     */
    public interface ItemCheckListener {
        void onItemChecked(long messageUuid);
    }

    /**
     * Receives the cursor position captured at bind time together with the row id.
     */
    public interface OnItemClickListener {
        void onItemClick(long position, long messageUuid, View v);
    }

    /**
     * Invoked on every long press of the row body, which is then consumed.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(long messageUuid, View v);
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Only positions beyond the furthest one animated so far slide in: binding 0 through 5
        // while scrolling down animates each, but rebinding 3 when scrolling back up does not.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context,
                    android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    private SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }
}
