/*
 * Runs a blocking block on the IO dispatcher and suspends until its result returns.
 */
package lv.inbox.v2.compat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object Util {
    suspend fun <A> runIO(block: () -> A): A {
        return withContext(Dispatchers.IO) {
            block()
        }
    }
}
