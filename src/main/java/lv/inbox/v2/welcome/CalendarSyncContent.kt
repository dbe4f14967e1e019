/*
 * Renders the calendar sync screen layout and wires its sync callback to the welcome view model.
 * Whether calendar sync can run is decided once, when the object is built, through
 * calendarIsAvailable.
 */
package lv.inbox.v2.welcome

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import lv.inbox.v2.welcome.data.WelcomeScreenViewModel
import lv.inbox.v2.welcome.ui.CalendarSyncScreenLayout

class CalendarSyncContent(
    private val navController: NavHostController,
    private val snackBarHostState: SnackbarHostState,
    private val calendarIsAvailable: Boolean,
    private val welcomeScreenViewModel: WelcomeScreenViewModel
) {
    @Composable
    fun replicateContent(
        scope: AnimatedContentScope? = null,
        navBackStackEntry: NavBackStackEntry? = null
    ) {
        // When calendarIsAvailable is false the callback is a no-op, so the layout still shows but
        // invoking onSyncCalendar does nothing; the flag is captured at construction and does not
        // change on recomposition.
        CalendarSyncScreenLayout(
            navHostController = navController,
            snackbarHostState = snackBarHostState,
            onSyncCalendar = {
                if (calendarIsAvailable) welcomeScreenViewModel.calendarSync()
            }
        )
    }
}
