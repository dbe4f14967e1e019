/*
 * Shared sizes and journal segment names; for example, segment(3) gives "journal.3".
 */
package alravik

val JournalFilePrefix = "journal."

val intSize = 4

val longSize = 8

fun segment(seg: Int): String = "$JournalFilePrefix$seg"
