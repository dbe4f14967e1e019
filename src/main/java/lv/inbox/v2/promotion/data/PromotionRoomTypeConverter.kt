package lv.inbox.v2.promotion.data

import androidx.room.TypeConverter
import com.google.gson.Gson

class PromotionRoomTypeConverter {
    @TypeConverter
    fun convertFromMapToJSONString(promotionMap: Map<String, ReadUnreadItemList>): String =
            Gson().toJson(promotionMap)

    @TypeConverter
    fun convertFromJSONStringToMap(jsonString: String?): Map<String, ReadUnreadItemList> =
            Gson().fromJson(jsonString, Map::class.java) as Map<String, ReadUnreadItemList>
}
