/*
 * Defines a byte sink that takes buffers, then flushes and closes.
 */
package alravik.writer

import java.nio.ByteBuffer

interface Writer {
    fun write(data: ByteBuffer)

    fun flush()

    fun close()
}
