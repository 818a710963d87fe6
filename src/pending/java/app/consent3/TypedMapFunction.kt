/*
 * Implements s30.f_2 by casting the mapper to e_2 and invoking it on the argument, whatever kind
 * holds.
 */
package app.consent3

import androidx.compose.foundation.text.e_2

internal class TypedMapFunction(
    private val mapper: Function1<*, *>,
    private val kind: Int
) : s30.f_2<Any, Any?> {

    @Suppress("unchecked_cast")
    override fun apply(t: Any): Any? {
        return when (kind) {
            0 -> (mapper as e_2)(t)
            else -> (mapper as e_2)(t)
        }
    }
}
