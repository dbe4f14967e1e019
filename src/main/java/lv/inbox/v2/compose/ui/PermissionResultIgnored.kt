/*
 * Permission-result callback that ignores the granted flag and does nothing.
 */
package lv.inbox.v2.compose.ui

internal object PermissionResultIgnored : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        // Do nothing.
    }
}
