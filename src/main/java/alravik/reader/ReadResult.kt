/*
 * Pairs a record's payload with the position just past it.
 */
package alravik.reader

import alravik.offset.Current

data class ReadResult(val offset: Current, val data: ByteArray)
