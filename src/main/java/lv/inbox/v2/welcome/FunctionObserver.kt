package lv.inbox.v2.welcome

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards changes to a function; equality is based on the wrapped function
class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equal to any observer that is also a function adapter wrapping an equal function, so
     * removing an observer by a fresh wrapper of the same function matches it.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    /**
     * Kept consistent with equals by hashing the wrapped function alone.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
