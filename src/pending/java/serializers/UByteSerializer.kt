/*
 * Serializes unsigned bytes as the signed byte with the same bits through an inline descriptor, so
 * 255u is written as -1 and read back as 255u.
 */
package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object UByteSerializer : KSerializer<UByte> {
    override val descriptor: SerialDescriptor = inlinePrimitiveDescriptor("kotlin.UByte", ByteSerializer)

    override fun serialize(encoder: Encoder, value: UByte) {
        encoder.encodeInline(descriptor).encodeByte(value.toByte())
    }

    override fun deserialize(decoder: Decoder): UByte =
        decoder.decodeInline(descriptor).decodeByte().toUByte()
}
