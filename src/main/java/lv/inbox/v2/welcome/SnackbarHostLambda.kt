/*
 * Wraps a snackbar host state so a composable slot can show snackbars posted to that state.
 */
package lv.inbox.v2.welcome

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

class SnackbarHostLambda(
    private val snackBarHostState: SnackbarHostState
) {
    @Composable
    fun showSnackbarHost() {
        SnackbarHost(hostState = snackBarHostState)
    }
}
