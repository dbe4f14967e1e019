/*
 * Offset store for API levels below 26 that opens a new stream on each call instead of holding a
 * channel open.
 */
package alravik.offset

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.ByteBuffer
import alravik.longSize

class Pre26FileOffset(private val file: File): Offset {

    override fun commit(offset: Current) {
        // With append set to false the file is truncated, so it holds only the newest 8-byte
        // big-endian position.
        val fos = FileOutputStream(file, false)
        fos.use { v ->
            val buf = ByteBuffer.allocate(longSize)
            buf.putLong(offset.pos)
            buf.flip()
            v.write(buf.array())
        }
    }

    override fun current(): Current {
        // A missing or empty file reads as position 0, the same as FileOffset.
        if (!file.exists()) {
            return Current(0)
        }
        val fos = FileInputStream(file)
        fos.use { v ->
            val fc = v.channel
            if (fc.size() == 0L) {
                return Current(0)
            }

            val buf = ByteBuffer.allocate(longSize)
            fc.read(buf, 0)
            buf.flip()
            return Current(buf.getLong())
        }
    }
}
