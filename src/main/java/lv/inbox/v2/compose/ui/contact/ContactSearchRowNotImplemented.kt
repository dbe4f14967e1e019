/*
 * A stateless singleton that serves as a no-argument callback.
 */
package lv.inbox.v2.compose.ui.contact

internal object ContactSearchRowNotImplemented : Function0<Unit> {
    override fun invoke(): Unit = TODO()
}
