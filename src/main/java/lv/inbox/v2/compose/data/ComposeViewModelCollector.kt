/*
 * Adapts the view model into a flow collector, so collecting a string flow into it runs an
 * availability check for each string.
 */
package lv.inbox.v2.compose.data

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each emitted value to checkContactAvailability().
 */
class ComposeViewModelCollector(private val model: ComposeViewModel) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        model.checkContactAvailability(value)
    }

}
