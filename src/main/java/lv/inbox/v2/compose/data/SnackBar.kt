/*
 * Shows a short snackbar with a localized message and action label, and builds an intent that
 * opens the system details screen for this app's own package.
 */
package lv.inbox.v2.compose.data

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult

import lv.inbox.mailapp.R

/**
 * SnackBar
 */
suspend fun snackBar(
    snackbarHostState: SnackbarHostState,
    context: Context,
    buttonText: Int = R.string.settings,
    snackbarText: Int = R.string.permission_access
): SnackbarResult {
    // Suspends until the snackbar is dismissed or its action is tapped, then returns which of
    // those happened.
    return snackbarHostState.showSnackbar(
        message = context.resources.getString(snackbarText),
        actionLabel = context.resources.getString(buttonText),
        duration = SnackbarDuration.Short
    )
}

/**
 * Returns System App settings
 */
fun Activity.appSettings(): Intent {
    // The "package:" URI picks this app's details page, and the new-task flag starts settings in
    // its own task.
    return Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.parse("package:$packageName")
    ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
