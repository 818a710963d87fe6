/*
 * Reader helpers: a line sequence that can be iterated once, and reading every remaining character
 * into one String chunk by chunk.
 */
package text.lines

import java.io.BufferedReader
import java.io.Reader
import java.io.StringWriter

fun BufferedReader.asLineIterable() = LineReaderIterable(this).constrainOnce()

fun Reader.readText(): String {
    val writer = StringWriter()

    val chars = CharArray(DEFAULT_BUFFER_SIZE)
    var read = read(chars)
    while (read >= 0) {
        writer.write(chars, 0, read)
        read = read(chars)
    }

    return writer.toString()
}
