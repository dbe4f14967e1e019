/*
 * Room generates these queries; they all target one table, whose name must match the literal
 * tableName on PromotionListResponse.
 */
package lv.inbox.v2.promotion.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PromotionListDao {
    companion object {
        const val TABLE_NAME = "promotion_table"
    }

    @Query("DELETE FROM $TABLE_NAME")
    fun cleanTable()

    /**
     * REPLACE overwrites a row with an equal app_promotion key rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(promotion: PromotionListResponse)

    /**
     * Yields only the first row if several exist.
     */
    @Query("SELECT * FROM $TABLE_NAME")
    fun getAllPromotions(): LiveData<PromotionListResponse>
}
