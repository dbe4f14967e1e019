package lv.inbox.v2.compose.data

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Counts whole seconds of recording; the count survives a pause and is cleared only by stopTimer.
 */
@HiltViewModel
class VoiceRecorderViewModel @Inject constructor() : ViewModel() {
    val isConnected = MutableStateFlow(false)

    private val _timerValue = MutableStateFlow(0L)
    fun getTimerValue(): StateFlow<Long> = _timerValue

    private var startTime = 0L
    private var job: Job? = null

    fun startTimer() {
        // A second call while ticking would start a parallel loop and double the count rate.
        if (job?.isActive == true) return
       job = viewModelScope.launch {
            // The first tick waits a full second, so resuming after a pause drops the partial
            // second in progress.
            delay(1000)
            while (true) {
                startTime += 1
                _timerValue.emit(startTime)
                delay(1000)
            }
        }.apply {
            start()
        }
    }

    fun stopTimer() {
        viewModelScope.launch(Dispatchers.IO) {
           job?.cancel()
            startTime = 0
            _timerValue.emit(0L)
            // Clears the reference once cancelled so the next startTimer launches a fresh loop
            // instead of reusing a dead job.
            if (job?.isCancelled == true) {
                job = null
            }
        }
    }

    fun toggleTimer(isPaused: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            if (isPaused) {
                // Cancelling keeps startTime, so resuming continues from the paused value.
                job?.cancel()
                _timerValue.emit(startTime)
            } else {
                job?.start()
                this@VoiceRecorderViewModel.startTimer()
                _timerValue.emit(startTime)
            }
        }
    }
}
