/*
 * A no-argument callback that forwards each call straight to onDismiss.
 */
package lv.inbox.v2.compose.ui.contact

internal class DismissDialogAction(
    private val onDismiss: () -> Unit,
) : Function0<Unit> {
    override fun invoke() = onDismiss()
}
