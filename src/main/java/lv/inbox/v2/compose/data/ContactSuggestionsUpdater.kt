/*
 * Replaces the suggestion state with the given list; the list is stored by reference, not copied.
 */
package lv.inbox.v2.compose.data

import androidx.compose.runtime.snapshots.SnapshotStateList

fun ComposeViewModel.updateContactSuggestions(cursorList: SnapshotStateList<ContactChipData>) {
    _contactSuggestionList.value = cursorList
}
