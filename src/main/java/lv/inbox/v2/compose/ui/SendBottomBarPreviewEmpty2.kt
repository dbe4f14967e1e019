package lv.inbox.v2.compose.ui

/**
 * A second zero-argument callback whose invoke also does nothing.
 */
private object SendBottomBarPreviewEmpty2 : () -> Unit {
    override fun invoke() {
        // pass
    }
}
