/*
 * Renders the first welcome screen layout with the navigation controller captured at construction;
 * the scope and back stack entry parameters have defaults, so callers may omit them.
 */
package lv.inbox.v2.welcome

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import lv.inbox.v2.welcome.ui.WelcomeFirstScreenLayout

class WelcomeFirstScreenContent(
    private val navController: NavHostController
) {
    @Composable
    fun replicateContent(
        scope: AnimatedContentScope? = null,
        navBackStackEntry: NavBackStackEntry? = null
    ) {
        WelcomeFirstScreenLayout(navController = navController)
    }
}
