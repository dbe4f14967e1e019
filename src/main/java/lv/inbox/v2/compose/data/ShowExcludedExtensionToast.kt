/*
 * Shows the excluded-extension warning as a long toast, switching to the main thread whatever
 * context the caller runs in.
 */
package lv.inbox.v2.compose.data

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lv.inbox.mailapp.R

suspend fun showExcludedExtensionToast(context: Context) {
    withContext(Dispatchers.Main) {
        Toast.makeText(context, R.string.excluded_extension, Toast.LENGTH_LONG).show()
    }
}
