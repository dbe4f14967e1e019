/*
 * Adapts TextWatcher to a single validate() callback that reads the text from the wrapped view,
 * not from the Editable that is passed in.
 */
package lv.inbox.v2.folders

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/**
 * Text watcher that hands the whole text of its view to validate() after every change.
 */
abstract class TextValidator(private val textView: TextView) : TextWatcher {

    abstract fun validate(textView: TextView?, text: String?)

    override fun afterTextChanged(s: Editable?) {
        validate(textView, textView.text.toString())
    }

    /**
     * Only the after-change hook does anything.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
