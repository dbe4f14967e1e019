/*
 * Sequential record source with a size in bytes, closed when done.
 */
package alravik.reader

interface Reader {
    fun next() : ReadResult

    fun hasNext() : Boolean

    fun close()

    fun size() : Long
}
