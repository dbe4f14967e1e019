/*
 * Converts a UserLabel list to a JSON string and back for Room, so that a whole list can be stored
 * in one column.
 */
package lv.inbox.v2.labels.data

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Type converter class to convert from/to Json to list
 *
 */
class UserLabelsRoomTypeConverter {
    @TypeConverter
    fun fromUserLabelList(list: List<UserLabel>): String {
        val gson = Gson()
        // The anonymous TypeToken subclass keeps the generic List<UserLabel> type, which erasure
        // would otherwise lose.
        val listType: Type = object : TypeToken<List<UserLabel>>() {}.type
        return gson.toJson(list, listType)
    }

    @TypeConverter
    fun toUserLabelList(userLabelString: String): List<UserLabel> {
        val gson = Gson()
        val listType: Type = object : TypeToken<List<UserLabel>>() {}.type
        return gson.fromJson(userLabelString, listType)
    }
}
