/*
 * Makes a web view claim every touch stream it receives, so its parent and other ancestors never
 * take a drag away from the page.
 */
package lv.inbox.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView inside a scrolling list that keeps the touches it gets: while a finger is on it, the
 * list does not take the gesture over.
 */
public class TouchyWebView extends WebView {

    public TouchyWebView(Context context) {
        super(context);
    }

    public TouchyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is asked on every event, not only the first one, because a new gesture clears the
        // flag again. The request travels up through all ancestors. getParent() must not be null,
        // so the view has to be attached.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}
