package lv.inbox.v2.compose.data

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * State
 */
data class EmailState(
    val allEmailList: SnapshotStateList<ContactChipData>   = mutableStateListOf(),
    val suggestionList: SnapshotStateList<ContactChipData> = mutableStateListOf(),
    val toEmailChips: SnapshotStateList<ContactChipData>   = mutableStateListOf(),
    val ccEmailChips: SnapshotStateList<ContactChipData>   = mutableStateListOf(),
    val bccEmailChips: SnapshotStateList<ContactChipData>  = mutableStateListOf()
)
