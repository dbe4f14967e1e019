/*
 * Renders SecurePowerFullStableScreenLayout with no arguments, as a thin composable wrapper.
 */
package lv.inbox.v2.onboarding.ui

import androidx.compose.runtime.Composable

@Composable
internal fun SecurePowerFullStableScreenContent() {
    SecurePowerFullStableScreenLayout()
}
