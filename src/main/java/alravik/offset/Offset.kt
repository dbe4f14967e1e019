/*
 * Contract for saving and loading a committed journal position.
 */
package alravik.offset

interface Offset {
    fun commit(offset: Current)

    fun current(): Current
}
