/*
 * Each call creates a fresh, separate Boolean state holder that starts at false.
 */
package lv.inbox.v2.compose.ui.contact

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ContactRowSelectedState : Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
