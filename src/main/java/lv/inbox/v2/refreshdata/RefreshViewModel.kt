/*
 * Holds a loading flag and a news URL as observable state; loading() sets the flag to true before
 * publishing the URL, so a collector can briefly see loading with the previous URL.
 */
package lv.inbox.v2.refreshdata

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class RefreshViewModel @Inject constructor() : ViewModel() {
    val _isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val _newsUrl: MutableStateFlow<String> = MutableStateFlow("")
    val isLoading: StateFlow<Boolean> = _isLoading
    val newsUrl: StateFlow<String> = _newsUrl

    suspend fun loading(url: String) {
        _isLoading.emit(true)
        _newsUrl.emit(url)
    }
}
