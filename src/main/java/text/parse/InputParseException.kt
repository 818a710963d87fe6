/*
 * Reports a failure to parse input as an IOException that carries only a message.
 */
package text.parse

import java.io.IOException

internal class InputParseException(message: String) : IOException(message)
