/*
 * Stores a committed journal position as one long at the start of a file. On API 26 or later the
 * factory returns this channel-based version, and below that it returns Pre26FileOffset. Both read
 * back 0 until a position is committed.
 */
package alravik.offset

import android.os.Build
import androidx.annotation.RequiresApi
import java.io.File
import java.nio.ByteBuffer
import java.nio.channels.SeekableByteChannel
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.file.StandardOpenOption
import alravik.longSize

@RequiresApi(Build.VERSION_CODES.O)
class FileOffset(file: File): Offset {

    companion object {
        fun new(file: File) : Offset {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return Pre26FileOffset(file)
            }
            return FileOffset(file)
        }
    }

    val openOpts = arrayOf(StandardOpenOption.CREATE, StandardOpenOption.READ, StandardOpenOption.WRITE)

    private val fos: SeekableByteChannel

    init {
        if (!file.exists() || file.length() == 0L) {
            file.createNewFile()
        }
        fos = Files.newByteChannel(Paths.get(file.path), *openOpts)
    }

    override fun commit(offset: Current) {
        // Each commit overwrites bytes 0 to 7, replacing the previous position.
        fos.position(0L)
        val buf = ByteBuffer.allocate(longSize)
        buf.putLong(offset.pos)
        buf.flip()
        fos.write(buf)
    }

    override fun current(): Current {
        val size = fos.size()
        // An empty file, such as one just created, means nothing has been committed yet, so the
        // position is 0.
        if (size == 0L) {
            return Current(0)
        }
        val buf = ByteBuffer.allocate(longSize)
        fos.position(0L)
        fos.read(buf)
        buf.flip()
        return Current(buf.getLong())
    }
}
