/*
 * Reads records in order from a journal file and tracks the byte position after each one, so the
 * position can be committed as an offset.
 */
package alravik.reader

import java.io.File
import java.io.FileInputStream
import alravik.Record
import alravik.offset.Current

class FileReader(file: File, initalOffset: Long) : Reader {
    private val input = FileInputStream(file)
    private val channel = input.channel

    private var offset : Long = initalOffset

    init {
        // Skipping the stream also moves the shared channel, so fromChannel starts reading at the
        // initial offset.
        input.skip(initalOffset)
    }

    override fun next(): ReadResult {
        val (offsetDelta, record) = Record.fromChannel(channel)
        offset += offsetDelta
        return ReadResult(Current(offset), record.data)
    }

    override fun hasNext(): Boolean = input.available() > 0

    override fun close() {
        input.close()
    }

    override fun size(): Long {
        return channel.size()
    }
}
