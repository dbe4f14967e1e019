/*
 * Frames byte payloads as journal records and reads them back from a file channel, checking each
 * payload against its stored CRC32.
 */
package alravik

import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.zip.CRC32

data class Record(val length: Int, val checksum: Long, val data: ByteArray) {
    companion object {

        fun wrap(data: ByteArray): Record = Record(data.size, checksum(data), data)

        /**
         * Reads the 4-byte length, then reads the checksum and payload in one buffer. It returns
         * the bytes consumed along with the record; for example, a 10-byte payload gives 4 + 8 +
         * 10 = 22.
         */
        fun fromChannel(channel: FileChannel): Pair<Long, Record> {
            val bb = ByteBuffer.allocate(intSize)
            channel.read(bb)
            bb.flip()
            val length = bb.getInt()
            val bb1 = ByteBuffer.allocate(longSize + length)
            channel.read(bb1)
            bb1.flip()
            val ts = bb1.getLong()
            val bytes = ByteArray(length)
            bb1.get(bytes, 0, length)
            // A payload whose CRC32 differs from the stored value is rejected with an exception.
            if (checksum(bytes) != ts) {
                throw RuntimeException("crc32 mismatch, corrupted data")
            }
            return Pair((intSize + longSize + length).toLong(), Record(length, ts, bytes))
        }

        // layout: length (int), crc32 (long), payload
        fun toByteBuffer(record: Record): ByteBuffer {
            val bb = ByteBuffer.allocate(longSize + intSize + record.length)
            bb.putInt(record.length)
                .putLong(record.checksum)
                .put(record.data)
            // The buffer is returned unflipped, with its position at the end, so callers flip it
            // before writing.
            return bb
        }

        fun checksum(bytes: ByteArray): Long {
            val crc = CRC32()
            crc.update(bytes)
            return crc.value
        }
    }
}
