/*
 * WebView rich editor whose client adds token-based loading on top of FixedRichEditor's own
 * request handling. setToken can be called at any time after construction and affects every
 * request that follows.
 */
package lv.inbox.mailapp.activity.compose;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import lv.inbox.android.view.FixedRichEditor;
import lv.inbox.mailapp.activity.message.MessageFragment;

/**
 * Editor for quoted mail: once the account's access token is set, inline resources of the mail
 * host (images of the quoted message) are loaded with it, the same way the message view loads
 * them (MessageFragment.interceptRequest).
 */
public class InboxRichEditor extends FixedRichEditor {

    /**
     * Null or empty leaves every request to the default interception.
     */
    private String token;

    public InboxRichEditor(Context context) {
        super(context);
    }

    public InboxRichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    protected EditorWebViewClient createWebviewClient() {
        // Called from the RichEditor constructor, so token is read per request, not here.
        return new EditorWebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Computed first so it can be returned unchanged when there is no token, and
                // passed on to interceptRequest otherwise.
                WebResourceResponse defaultInterception = super.shouldInterceptRequest(view, url);
                if (token == null || token.isEmpty()) {
                    return defaultInterception;
                }
                // getContext() here is the editor view's context.
                return MessageFragment.interceptRequest(view, url, token, getContext(), defaultInterception);
            }
        };
    }
}
