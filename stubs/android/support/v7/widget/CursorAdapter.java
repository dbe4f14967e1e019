/*
 * Stand-in for the RecyclerView cursor adapter that the app imports as android.support.v7.widget.CursorAdapter
 * (a support-library-era helper no registry serves): a RecyclerView.Adapter over a Cursor, shaped like
 * android.widget.CursorAdapter. Only the members the app calls.
 */
package android.support.v7.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int FLAG_REGISTER_CONTENT_OBSERVER = 2;

    private final boolean observe;
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    };
    private Cursor cursor;

    public CursorAdapter(Context context, Cursor c, int flags) {
        observe = (flags & FLAG_REGISTER_CONTENT_OBSERVER) != 0;
        setHasStableIds(true);
        swapCursor(c);
    }

    /** As android.widget.CursorAdapter: ids are stable, each row's _id. */
    @Override
    public long getItemId(int position) {
        return cursor != null && cursor.moveToPosition(position)
                ? cursor.getLong(cursor.getColumnIndexOrThrow("_id")) : RecyclerView.NO_ID;
    }

    public Cursor getCursor() {
        return cursor;
    }

    /** Binds the row the cursor has been moved to. */
    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (cursor == null || !cursor.moveToPosition(position)) {
            throw new IllegalStateException("cannot move the cursor to position " + position);
        }
        onBindViewHolder(holder, cursor);
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    /** Called when the observed cursor's content changes. */
    public void onContentChanged() {
    }

    /** Replaces the cursor and closes the old one. */
    public void changeCursor(Cursor c) {
        Cursor old = swapCursor(c);
        if (old != null) {
            old.close();
        }
    }

    /** Replaces the cursor and returns the old one, not closed. */
    public Cursor swapCursor(Cursor c) {
        if (c == cursor) {
            return null;
        }
        Cursor old = cursor;
        if (old != null && observe) {
            old.unregisterContentObserver(observer);
        }
        cursor = c;
        if (c != null && observe) {
            c.registerContentObserver(observer);
        }
        notifyDataSetChanged();
        return old;
    }
}
