package com.lorrafen.extensions

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

/**
 * Shortcut for reading [InputStream] with [charset] into string and close [this] reader.
 *
 * @param charset to use for reading, UTF-8 by default
 */
fun InputStream.readAndClose(charset: Charset = Charsets.UTF_8): String {
    // use closes the reader and the wrapped stream, even if reading throws.
    return InputStreamReader(this, charset).buffered()
        .use { reader -> reader.readText() }
}
