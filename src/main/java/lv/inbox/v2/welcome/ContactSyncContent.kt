/*
 * Renders the contact sync screen layout. Its callback starts contact sync on the welcome view
 * model, then in a coroutine gathers the active contact providers and stores them back in the view
 * model as ContactProviderData.
 */
package lv.inbox.v2.welcome

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lv.inbox.v2.welcome.data.ContactProviderData
import lv.inbox.v2.welcome.data.WelcomeScreenViewModel
import lv.inbox.v2.welcome.ui.ContactSyncScreenLayout

class ContactSyncContent(
    private val navController: NavHostController,
    private val snackBarHostState: SnackbarHostState,
    private val welcomeScreenViewModel: WelcomeScreenViewModel,
    private val coroutineScope: CoroutineScope,
    private val context: Context
) {
    @Composable
    fun replicateContent(
        scope: AnimatedContentScope? = null,
        navBackStackEntry: NavBackStackEntry? = null
    ) {
        ContactSyncScreenLayout(
            navHostController = navController,
            snackBarHostState = snackBarHostState,
            onContactSync = {
                welcomeScreenViewModel.contactSync()
                coroutineScope.launch {
                    // This lookup runs inside launch after contactSync() has already returned, so
                    // it may finish after the callback returns and is dropped if coroutineScope is
                    // cancelled before it runs.
                    welcomeScreenViewModel.setContactProviderData(
                        ContactProviderData(
                            accountList = welcomeScreenViewModel.returnActiveContactProviders(context)
                        )
                    )
                }
            }
        )
    }
}
