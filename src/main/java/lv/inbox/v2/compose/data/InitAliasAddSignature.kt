/*
 * Wraps addSignature as a separate extension that adds no logic of its own.
 */
package lv.inbox.v2.compose.data

fun ComposeViewModel.runInitAliasAddSignature() {
    addSignature()
}
