/*
 * Lets the list grow to the sum of its rows by replacing the height spec in onMeasure, then writes
 * the measured height back into its layout params; the width spec passes through unchanged.
 */
package lv.inbox.mailapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that takes the full height of its rows instead of scrolling, for use inside
 * a ScrollView (the attachment list of the compose layout).
 */
public class NonScrollExpandableListView extends ExpandableListView {

    public NonScrollExpandableListView(Context context) {
        super(context);
    }

    public NonScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST size makes the list measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in the lower bits,
        // and the shift keeps it there.
        super.onMeasure(widthMeasureSpec, expandSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Stores the full height in the layout params so the enclosing scroll container lays the
        // list out at that size; the view must already have layout params when it is measured.
        params.height = getMeasuredHeight();
    }
}
