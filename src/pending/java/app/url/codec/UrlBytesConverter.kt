package app.url.codec

import io.ktor.utils.io.u0_2

/**
 * Converts a [ParsedUrl] to and from its UTF-8 bytes.
 */
public object UrlBytesConverter : u0_2 {
    override fun H(bytes: ByteArray): ParsedUrl {
        return UrlParsing.parseUrl(bytes.decodeToString())
    }

    /**
     * Value must be a ParsedUrl. The bytes are urlString in UTF-8, matching decodeToString.
     */
    override fun f(value: Any?): ByteArray {
        return (value as ParsedUrl).urlString.toByteArray()
    }
}
