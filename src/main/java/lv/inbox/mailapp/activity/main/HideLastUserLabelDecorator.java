/*
 * Item decoration that, on each draw pass, sets every attached child to VISIBLE or INVISIBLE
 * depending on whether its right edge passes the parent's content end. INVISIBLE keeps the child's
 * space, so the layout does not shift.
 */
package lv.inbox.mailapp.activity.main;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hides a label chip that would be cut off at the end of the label row, so the row never ends in
 * a half-shown label.
 */
public class HideLastUserLabelDecorator extends RecyclerView.ItemDecoration {

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int end = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Example: a width of 300 and right padding of 16 give an end of 284. A chip ending at
            // 290 is hidden, and one ending at 284 stays visible.
            int visibility = child.getRight() > end ? View.INVISIBLE : View.VISIBLE;
            if (child.getVisibility() != visibility) {
                child.setVisibility(visibility);
            }
        }
    }
}
