/*
 * Adapts a Reader to Iterator so it can drive for loops.
 */
package alravik.reader

class ReaderIterator(private val reader: Reader): Iterator<ReadResult> {

    override fun hasNext(): Boolean {
        return reader.hasNext()
    }

    override fun next(): ReadResult {
        return reader.next()
    }
}
