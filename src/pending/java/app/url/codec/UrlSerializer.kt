/*
 * Serializes a ParsedUrl as its URL string and, on decoding, parses that string back through
 * UrlParsing.
 */
package app.url.codec

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A [KSerializer] for [ParsedUrl].
 */
public object UrlSerializer : KSerializer<ParsedUrl> {
    /**
     * A primitive string descriptor, so formats write the URL as a plain string value rather than
     * a structured object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "io.ktor.http.Url",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): ParsedUrl {
        return UrlParsing.parseUrl(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: ParsedUrl) {
        encoder.encodeString(value.urlString)
    }
}
