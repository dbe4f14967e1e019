/*
 * Shows a snackbar in the given scope, and when the user taps its action, starts the activity for
 * the intent from appSettings(). Either way, it then clears the showExtendedContact flag.
 */
package lv.inbox.v2.compose.ui

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lv.inbox.v2.compose.data.appSettings
import lv.inbox.v2.compose.data.snackBar

class ExtendedContactSnackbar(
    private val snackBarScope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
    private val activity: ComponentActivity,
    private val showExtendedContact: MutableState<Boolean>,
) {

    operator fun invoke() {
        snackBarScope.launch {
            val result = snackBar(
                snackbarHostState = snackbarHostState,
                context = context,
            )

            // A dismissal needs no extra step, and only the action tap opens another activity.
            when (result) {
                SnackbarResult.Dismissed -> { /* Nothing todo */
                }
                SnackbarResult.ActionPerformed -> {
                    activity.startActivity(activity.appSettings())
                }
            }
            // Runs after both outcomes, so the flag can be set again to show the snackbar later.
            // If snackBarScope is cancelled first, the flag stays true.
            showExtendedContact.value = false
        }
    }
}
