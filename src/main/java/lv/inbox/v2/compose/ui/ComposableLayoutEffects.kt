/*
 * Gathers ComposableLayout's callbacks and side effects as top-level functions. Most of them build
 * one of the package's action objects and invoke it at once, so no action object is kept between
 * calls and the layout only has to pass its shared state. The two permission rationales share one
 * private helper: it shows a snackbar and opens the app settings when the snackbar's action is
 * tapped.
 */
package lv.inbox.v2.compose.ui

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import lv.inbox.v2.compose.data.ComposeViewModel
import lv.inbox.v2.compose.data.appSettings
import lv.inbox.v2.compose.data.snackBar

/**
 * Callbacks and effects of ComposableLayout, each joining the screen's state to one of the
 * action classes of this package.
 */

/** Cancel button of the empty-subject dialog. */
fun dismissEmpty(emptySubject: MutableState<Boolean>) {
    // Only the flag is cleared; nothing else on the screen changes.
    emptySubject.value = false
}

/** Closes the voice recorder. */
fun dismissVoice(onVoiceRecordingClick: MutableState<Boolean>) = VoiceRecordingCloseAction(onVoiceRecordingClick)()

/** Runs once each time the voice recorder is shown. */
fun voiceRecordEffect(context: Context) = VoiceRecorderScreenOpened(context)()

/** Loads the device contacts once the contact permission state is known. */
fun contactPermissionEffect(composeViewModel: ComposeViewModel) = ContactsInterceptLauncher(composeViewModel)()

/** Snackbar offering the app settings when a recipient field asks for contacts without access. */
fun contactRationaleEffect(
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    context: Context,
    activity: ComponentActivity,
    showExtendedContact: MutableState<Boolean>,
) = ExtendedContactSnackbar(scope, snackbarHostState, context, activity, showExtendedContact)()

/** Rationale for the storage permission; the action opens the app settings. */
suspend fun showStorageRationale(snackbarHostState: SnackbarHostState, context: Context, activity: ComponentActivity) =
    permissionRationale(snackbarHostState, context, activity)

/** Rationale for the camera permission; the action opens the app settings. */
suspend fun showCameraRationale(snackbarHostState: SnackbarHostState, context: Context, activity: ComponentActivity) =
    permissionRationale(snackbarHostState, context, activity)

/** Result of the camera permission request; the screen goes on the same way either way. */
val onRequestPermissionResult: (Boolean) -> Unit = PermissionResultIgnored

/**
 * Neither rationale passes anything permission-specific to snackBar, so the storage and camera
 * prompts come out the same.
 */
private suspend fun permissionRationale(snackbarHostState: SnackbarHostState, context: Context, activity: ComponentActivity) {
    // The app settings open only when the snackbar reports that its action was tapped. A dismissal
    // leaves the screen as it is.
    if (snackBar(snackbarHostState = snackbarHostState, context = context) == SnackbarResult.ActionPerformed) {
        activity.startActivity(activity.appSettings())
    }
}
