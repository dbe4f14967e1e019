/*
 * Room entity and Gson model in one: a single row whose only column, also its primary key, holds
 * the whole string-keyed promotion map.
 */
package lv.inbox.v2.promotion.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "promotion_table")
data class PromotionListResponse(
    @ColumnInfo(name = "app_promotion")
    @SerializedName("app_promotion")
    @PrimaryKey
    val app_promotion: Map<String, ReadUnreadItemList>)
