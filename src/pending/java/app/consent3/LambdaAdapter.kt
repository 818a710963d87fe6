/*
 * Adapts one wrapped function to both s30.g and s30.f_2: apply casts it to GdprStateSelector and
 * test casts it to na_2, so a wrong function type fails at call time.
 */
package app.consent3

import androidx.compose.material.na_2
import app.consent.sync.GdprStateSelector

internal class LambdaAdapter(
    @JvmField val function: Function1<*, *>
) : s30.g<Any>, s30.f_2<Any, Any?> {

    @Suppress("unchecked_cast")
    override fun apply(t: Any): Any? {
        return (function as GdprStateSelector)(t)
    }

    @Suppress("unchecked_cast")
    override fun test(t: Any): Boolean {
        return (function as na_2)(t) as Boolean
    }
}
