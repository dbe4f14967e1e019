/*
 * Room data-access interface for the user_labels table, used by the label repository to write,
 * query and clear stored labels.
 */
package lv.inbox.v2.labels.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface UserLabelsDao {
    companion object {
        const val TABLE_NAME = "user_labels"
    }

    /**
     * REPLACE overwrites an existing row that conflicts on a key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(label: UserLabel)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateLabelByName(userLabel: UserLabel)

    @Delete
    fun deleteLabel(userLabel: UserLabel)

    /**
     * Removes every row whose labelName is in the given set.
     */
    @Query("delete from user_labels where labelName in (:deleteUserLabelList)")
    fun deleteLabelByName(deleteUserLabelList: Set<String>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllLabels(userLabels: ArrayList<UserLabel>)

    /**
     * Room re-emits this list whenever the table changes.
     */
    @Query("SELECT * FROM ${TABLE_NAME}")
    fun getAllLabels(): Flow<List<UserLabel>>

    /**
     * Clears all rows but keeps the table.
     */
    @Query("DELETE FROM ${TABLE_NAME}")
    fun deleteUserLabelTable()
}
