/*
 * Stores Parcelable and Serializable objects in WorkManager Data as byte arrays and reads a
 * Parcelable back. putParcelable marshals the object through a pooled Parcel. getParcelable
 * unmarshals those bytes and rebuilds the object through the type's CREATOR, so writer and reader
 * must agree on key and type.
 */
package lv.inbox.v2.sync

import android.os.Parcel
import android.os.Parcelable
import androidx.work.Data
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectOutputStream
import java.io.Serializable

fun Data.Builder.putParcelable(key: String, parcelable: Parcelable): Data.Builder {
    val parcel = Parcel.obtain()
    try {
        parcelable.writeToParcel(parcel, 0)
        putByteArray(key, parcel.marshall())
    } finally {
        parcel.recycle()
    }
    return this
}

fun Data.Builder.putParcelableList(key: String, list: List<Parcelable>): Data.Builder {
    var keyInt = 0
    // Each item gets the key plus its index, e.g. key "acc" with two items writes "acc0" and
    // "acc1"; an empty list adds nothing.
    for (item in list) putParcelable("$key${keyInt++}", item)
    return this
}

@Throws(IOException::class)
fun Data.Builder.putSerializable(key: String, serializable: Serializable): Data.Builder {
    ByteArrayOutputStream().use {
        ObjectOutputStream(it).use { s ->
            s.writeObject(serializable)
            s.flush()
        }
        putByteArray(key, it.toByteArray())
    }
    return this
}

@Throws(IllegalAccessException::class, NoSuchFieldException::class)
inline fun <reified T : Parcelable> Data.getParcelable(key: String): T? {
    val parcel = Parcel.obtain()
    try {
        val byteArray = getByteArray(key) ?: return null
        parcel.unmarshall(byteArray, 0, byteArray.size)
        // unmarshall leaves the read position at the end, so it is rewound before createFromParcel
        // reads.
        parcel.setDataPosition(0)
        return (T::class.java.getField("CREATOR")[null] as Parcelable.Creator<T>).createFromParcel(parcel)
    } finally {
        parcel.recycle()
    }
}
