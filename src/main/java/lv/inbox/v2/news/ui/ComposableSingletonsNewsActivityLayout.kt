/*
 * Holds one shared composable lambda that draws nothing when invoked.
 */
package lv.inbox.v2.news.ui

import androidx.compose.runtime.Composable

internal object ComposableSingletonsNewsActivityLayout {
    internal val lambda1: @Composable () -> Unit = {
    }
}
