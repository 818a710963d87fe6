/*
 * Lazily reads lines from a BufferedReader as a sequence, holding one look-ahead line so that
 * hasNext can be called repeatedly without consuming input.
 */
package text.lines

import java.io.BufferedReader
import java.util.NoSuchElementException

class LineReaderIterable(
    private val reader: BufferedReader
) : Sequence<String> {
    override fun iterator() = object : Iterator<String> {
        private var pendingLine: String? = null
        // Once readLine returns null, this flag stops any further reads.
        private var endReached: Boolean = false
        override fun hasNext(): Boolean {
            if (pendingLine == null && !endReached) {
                pendingLine = reader.readLine()
                if (pendingLine == null) {
                    endReached = true
                }
            }
            return pendingLine != null
        }

        override fun next(): String {
            if (!hasNext()) throw NoSuchElementException()
            val nextLine = pendingLine
            // Clearing the held line makes the next hasNext read a fresh one.
            pendingLine = null
            return nextLine!!
        }
    }
}
