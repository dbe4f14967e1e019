/*
 * Holds one composable lambda that draws ContactItem with null, false and an empty callback.
 */
package lv.inbox.v2.welcome.ui

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$ContactPrviderChooser` {
    internal val lambda_1: @Composable () -> Unit = {
        ContactItem(null, false, {})
    }
}
