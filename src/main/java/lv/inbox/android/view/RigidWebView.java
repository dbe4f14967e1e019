/*
 * Keeps the web view's vertical scroll offset at zero by passing every scrollTo on with y replaced
 * by 0, while x passes through unchanged.
 */
package lv.inbox.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Message body view that never scrolls its content vertically: it is as tall as the page and the
 * surrounding layout does the vertical scrolling. Horizontal scrolling of wide pages stays.
 */
public class RigidWebView extends WebView {

    public RigidWebView(Context context) {
        super(context);
    }

    public RigidWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RigidWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void scrollTo(int x, int y) {
        // e.g. scrollTo(40, 300) moves to (40, 0), so the page can never be left scrolled down
        // inside the view.
        super.scrollTo(x, 0);
    }
}
