/*
 * Holds one target for two roles: apply runs it as a ResultPairMapper whose result must be a Pair,
 * and a passes each event to its c.
 */
package app.consent

import com.lormetix.adn.k.n_2

internal class ListenerAdapter(
    private val target: Any?,
) : s30.f_2<Any, Any>, com.lormetix.adn.k.o.f_2 {
    override fun apply(t: Any): Any = (target as ResultPairMapper).invoke(t) as Pair<*, *>

    override fun a(event: com.lormetix.adn.k.o.e_2) {
        (target as n_2).c(event)
    }
}
