/*
 * Turns off the pager's own touch handling: it never takes touches from its pages and consumes
 * none itself, so only code that sets the current item changes pages.
 */
package lv.inbox.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that cannot be swiped; pages change only from code. Touches go to the page content.
 */
public class UnTouchableViewPager extends ViewPager {

    public UnTouchableViewPager(Context context) {
        super(context);
    }

    public UnTouchableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false on the down event tells the parent that the pager does not want the
        // gesture, so the rest of it is not sent here.
        return false;
    }
}
