/*
 * Holds a byte position within the journal, as read or committed.
 */
package alravik.offset

data class Current(val pos: Long)
