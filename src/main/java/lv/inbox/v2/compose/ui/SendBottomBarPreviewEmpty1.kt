/*
 * Zero-argument callback whose invoke does nothing when called.
 */
package lv.inbox.v2.compose.ui

private object SendBottomBarPreviewEmpty1 : () -> Unit {
    override fun invoke() {
        // pass
    }
}
