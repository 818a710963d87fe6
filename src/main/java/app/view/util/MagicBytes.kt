package app.view.util

object MagicBytes {
    /**
     * Returns true if [bytes] begins with [sig] (exact byte-for-byte match).
     * Returns false if [bytes] is shorter than [sig].
     */
    @JvmStatic
    fun hasMagicAtStart(bytes: ByteArray, vararg sig: Int): Boolean {
        if (bytes.size < sig.size) return false
        // Masking with 0xFF maps bytes to 0..255, so sig values are unsigned, for example 0x89. An
        // empty sig always matches.
        return sig.indices.all { i -> bytes[i].toInt() and 0xFF == sig[i] }
    }

    /**
     * Returns true if [bytes] has [sig] at absolute offset 8.
     * Returns false if [bytes] is too short to contain the signature there.
     */
    @JvmStatic
    fun hasMagicAtOffset8(bytes: ByteArray, vararg sig: Int): Boolean {
        val off = 8
        // The signature must fit entirely after offset 8.
        if (bytes.size < off + sig.size) return false
        return sig.indices.all { i -> bytes[off + i].toInt() and 0xFF == sig[i] }
    }
}
