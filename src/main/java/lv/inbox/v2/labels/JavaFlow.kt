/*
 * Lets Java code collect a Flow: a coroutine launched in the given scope hands each emitted value
 * to a callback.
 */
package lv.inbox.v2.labels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

object JavaFlow {

    @JvmStatic
    fun <T> collectInJava(scope: CoroutineScope, flow: Flow<T>, action: (T) -> Unit): Job {
        return scope.launch {
            flow.collect {
                action(it)
            }
        }
    }
}
