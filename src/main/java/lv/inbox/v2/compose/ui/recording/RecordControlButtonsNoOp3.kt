/*
 * Invoking this callback has no effect; it exists only as a handler.
 */
package lv.inbox.v2.compose.ui.recording

object RecordControlButtonsNoOp3 : () -> Unit {
    override fun invoke() {
    }
}
