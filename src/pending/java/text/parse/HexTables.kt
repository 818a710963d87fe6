/*
 * Supplies lookup tables and helpers for parsing tokens and hexadecimal digits. All of them are
 * built once as top-level values when the file loads.
 */
package text.parse

import app.url.codec.Token

// Character tree over the default tokens.
private val DEFAULT_TOKEN_TREE = CharTree.build(
    Token.defaults,
    { it.value.length },
    { token, index -> token.value[index] }
)

/**
 * Indexes 10 to 15 give the lower-case letters a to f, so 11 gives 'b'.
 */
private val HEX_LOOK_UP_TABLE_CHARS: ByteArray = ByteArray(16) { index ->
    when {
        index < 10 -> (index + 48).toByte()
        else -> ('a'.code + index - 10).toByte()
    }
}

/**
 * Maps a char code to its hex value in either case, so 'B' (66) gives 11; any other code gives -1.
 */
private val HEX_LOOK_UP_TABLE_LONGS: LongArray = LongArray(256) { index ->
    when (index.toChar()) {
        in '0'..'9' -> index - '0'.code.toLong()
        in 'a'..'f' -> index - 'a'.code + 10L
        in 'A'..'F' -> index - 'A'.code + 10L
        else -> -1L
    }
}

@JvmField
val BASE_INDEX = 0

/**
 * Returns Nothing, so a call can stand where a value is expected; the message names the bad char
 * and its index.
 */
internal fun throwInvalidDigit(input: TextBuffer.Slice, index: Int): Nothing {
    throw NumberFormatException(
        "Invalid number: $input, wrong digit: ${input[index]} at position $index"
    )
}

// Hash of the range [start, end) with ASCII upper-case letters folded to lower case.
internal fun CharSequence.hashIgnoreCase(start: Int, end: Int): Int {
    // This uses the same 31-multiplier as String.hashCode but folds A-Z, so "Ab" hashes to
    // 97*31+98 = 3105. An empty range gives 0, and Int overflow wraps.
    var result = 0
    for (c in start until end) {
        var char = this[c].code
        if (char in 'A'.code..'Z'.code) {
            char += ('a' - 'A')
        }
        result = result * 31 + char
    }
    return result
}
