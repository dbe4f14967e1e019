/*
 * Appends buffered bytes to a file through its channel, syncing them to disk on flush.
 */
package alravik.writer

import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

class FileWriter(path: File) : Writer {
    val fos = FileOutputStream(path, true)
    val c: FileChannel = fos.channel

    override fun write(data: ByteBuffer) {
        // Expects a buffer still in fill mode; flipping exposes the bytes just put into it.
        data.apply { flip() }
        c.write(data)
    }

    override fun flush() {
        c.force(true)
        fos.fd.sync()
    }

    override fun close() {
        c.close()
        fos.close()
    }

    fun size() = c.size()
}
