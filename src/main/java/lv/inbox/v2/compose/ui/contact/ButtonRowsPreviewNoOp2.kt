/*
 * A second stateless no-argument singleton callback whose invocation does nothing.
 */
package lv.inbox.v2.compose.ui.contact

internal object ButtonRowsPreviewNoOp2 : Function0<Unit> {
    override fun invoke() {}
}
