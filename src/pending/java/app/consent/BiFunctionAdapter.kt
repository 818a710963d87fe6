/*
 * Forwards both arguments to the factory and casts its result to ConsentAction.
 */
package app.consent

import androidx.compose.material.f2_2
import app.consent3.ConsentAction

internal class BiFunctionAdapter(
    private val factory: f2_2,
) : s30.b_2<Any, Any, Any> {
    override fun apply(t1: Any, t2: Any): Any = factory.invoke(t1, t2) as ConsentAction
}
