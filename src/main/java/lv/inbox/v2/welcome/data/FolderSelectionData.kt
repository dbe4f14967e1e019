/*
 * Keeps a fixed folder list and a StateFlow of selected folders. folderSelection toggles one
 * folder under a mutex with addOrRemove, and addToSelection runs that toggle for every
 * push-enabled folder.
 */
package lv.inbox.v2.welcome.data

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import lv.inbox.v2.folders.data.Folder

class FolderSelectionData(
    val folderList: List<Folder>
) {
    private val _selectedFolders: MutableStateFlow<Set<Folder>> = MutableStateFlow(emptySet())
    val selectedFolders: StateFlow<Set<Folder>> = _selectedFolders
    private val mutex = Mutex()

    /**
     * This toggles rather than adds, so calling it twice with nothing else in between selects and
     * then deselects the same push-enabled folders.
     */
    suspend fun addToSelection() {
        folderList.forEach {
            if (it.pushEnabled) {
                folderSelection(it)
            }
        }
    }

    suspend fun folderSelection(contact: Folder) {
        mutex.withLock {
            val selectedFolders = _selectedFolders.value.toMutableSet()
            selectedFolders.addOrRemove(contact)
            _selectedFolders.value = selectedFolders
        }
    }
}
