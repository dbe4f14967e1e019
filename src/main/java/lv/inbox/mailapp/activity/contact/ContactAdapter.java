/*
 * Binds rows of a contacts cursor (display name, email address and row id) to checkbox list items,
 * and keeps track of which row ids the user has selected. A click on the row or its checkbox
 * toggles the id in the selection set and records its cursor position. The toggle then triggers a
 * rebind, so every checkbox reflects the set. Long clicks are only forwarded to the listener.
 * swapCursor rebuilds an AlphabetIndexer over the display-name column, and the SectionIndexer
 * methods delegate to it for fast scrolling.
 */
package lv.inbox.mailapp.activity.contact;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.main.EnvelopeCursorAdapter;

public class ContactAdapter extends CursorAdapter implements SectionIndexer {
    private static final String TAG = EnvelopeCursorAdapter.class.getName();
    private ItemCheckListener itemCheckListener;
    private Context context;
    private AlphabetIndexer alphaIndexer;
    /**
     * Ids of selected rows; getSelectedIds hands out this same set object, so callers see later
     * toggles and any change they make to it affects the adapter.
     */
    private Set<Long> mSelected = new HashSet<>();
    /**
     * Cursor position recorded for an id each time it is toggled; ids that were never toggled have
     * no entry.
     */
    private Map<Long, Integer> idToPos = new HashMap<>();
    private int layoutResourceId;

    public ContactAdapter(int layoutResourceId, Context context, Cursor contactsCursor, boolean autoRequery) {
        super(context, contactsCursor, autoRequery);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
    }

    @Override
    public View newView(Context context, final Cursor cursor, ViewGroup parent) {
        // The cast requires the adapter to be built with an Activity context, otherwise it throws
        // ClassCastException.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View row = inflater.inflate(layoutResourceId, parent, false);

        ContactHolder holder = new ContactHolder();
        holder.checkbox = (CheckBox) row.findViewById(R.id.contact_selected);
        holder.displayName = (TextView) row.findViewById(R.id.display_name_text);
        holder.email = (TextView) row.findViewById(R.id.email_address_text);
        holder.parent = parent;

        // The holder is cached in the tag so bindView can reuse the looked-up child views on
        // recycled rows.
        row.setTag(holder);
        return row;
    }

    @Override
    public void bindView(final View row, Context context, final Cursor cursor) {
        ContactHolder holder = (ContactHolder) row.getTag();
        String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
        String email = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA1));
        final long itemId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data._ID));
        // Id and position are captured per bind, so the lambdas below act on this row; when the
        // view is recycled, bindView installs new listeners with the new row's values.
        final int position = cursor.getPosition();

        holder.displayName.setText(displayName);
        holder.email.setText(email);

        row.setOnLongClickListener(v -> {
            if (itemCheckListener != null) {
                itemCheckListener.onitemLongClicked(itemId, position);
            }
            // Returning true consumes the long click, so no ordinary click is delivered after it.
            return true;
        });

        row.setOnClickListener(v -> {
            toggleSelection(itemId,position);
            if (itemCheckListener != null) {
                itemCheckListener.onItemChecked(itemId);
            }
        });

        // Recycled views keep the previous row's check state, so it is reset from the selection
        // set on every bind.
        holder.checkbox.setChecked(mSelected.contains(itemId));
        holder.checkbox.setOnClickListener(v -> {
            toggleSelection(itemId, position);
            if (itemCheckListener != null) {
                itemCheckListener.onItemChecked(itemId);
            }
        });

    }

    public int getPositionById(long id) {
        // Auto-unboxing the map value means this throws NullPointerException for any id that was
        // never passed to toggleSelection.
        return idToPos.get(id);
    }

    public interface ItemCheckListener {
        void onitemLongClicked(long id, int position);

        void onItemChecked(long id);
    }

    public void setItemCheckListener(ItemCheckListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    public void toggleSelection(long id, int pos) {
        // The position is stored on both select and deselect; toggling id 42 at position 3 twice
        // leaves 42 unselected while idToPos still maps 42 to 3.
        idToPos.put(id, pos);
        selectView(id, !mSelected.contains(id));
    }

    public void selectView(long id, boolean value) {
        if (value)
            mSelected.add(id);
        else
            mSelected.remove(id);
        // Rebinding the visible rows makes their checkboxes match the updated set.
        notifyDataSetChanged();
    }

    public void removeSelection() {
        mSelected.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelected.size();
    }

    public Set<Long> getSelectedIds() {
        return mSelected;
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        if (null != cursor) {
            // The indexer takes section letters from the display-name column of the new cursor,
            // with a space, the digits, then upper and lower case letters as sections; a null
            // cursor keeps the previous indexer.
            alphaIndexer = new AlphabetIndexer(cursor,
                    cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME),
                    " 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz");
        }
        return super.swapCursor(cursor);
    }

    @Override
    public int getPositionForSection(int section) {
        return alphaIndexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return alphaIndexer.getSectionForPosition(position);
    }

    public class ContactHolder {
        CheckBox checkbox;
        TextView displayName;
        TextView email;
        ViewGroup parent;

        private ContactHolder() {}
    }

    @Override
    public Object[] getSections() {
        // Returns null until a non-null cursor has been swapped in.
        return alphaIndexer == null ? null : alphaIndexer.getSections();
    }


}
