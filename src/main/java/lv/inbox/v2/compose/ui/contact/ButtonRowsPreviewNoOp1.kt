/*
 * A stateless singleton callback taking no arguments that does nothing when invoked.
 */
package lv.inbox.v2.compose.ui.contact

internal object ButtonRowsPreviewNoOp1 : Function0<Unit> {
    override fun invoke() {}
}
