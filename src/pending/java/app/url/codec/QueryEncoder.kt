/*
 * Builds read-only parameters by URL-decoding every name and each of its values from the given
 * builder.
 */
package app.url.codec

import valuemaps.ValuesMapBuilder

object QueryEncoder {

    @JvmStatic
    fun encode(parameters: ValuesMapBuilder): ReadOnlyParameters {
        val builder = ParametersBuilderImpl()
        for (key in parameters.names()) {
            // A name whose values lookup returns null is treated as having no values.
            val values = parameters.getAll(key) ?: emptyList()
            // The last argument is the decoder's default-argument mask.
            builder.appendAll(UrlDecoding.decode(key, 0, 0, 15), values.map { UrlDecoding.decode(it, 0, 0, 11) })
        }

        return ReadOnlyParametersImpl(builder.values)
    }
}
