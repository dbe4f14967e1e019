/*
 * Lets callers concatenate or compare the editor's HTML without a null check. The three
 * constructors pass straight through, so the view can be created in code or inflated from layout
 * XML, with or without a default style attribute.
 */
package lv.inbox.android.view;

import android.content.Context;
import android.util.AttributeSet;

import jp.wasabeef.richeditor.RichEditor;

/**
 * RichEditor whose getHtml() never returns null. The library keeps null until the first edit or
 * setHtml, so a body built from an untouched editor (ComposeFragment joins the editors' HTML)
 * would read "null"; here it reads as empty.
 */
public class FixedRichEditor extends RichEditor {

    public FixedRichEditor(Context context) {
        super(context);
    }

    public FixedRichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getHtml() {
        String html = super.getHtml();
        return html != null ? html : "";
    }
}
