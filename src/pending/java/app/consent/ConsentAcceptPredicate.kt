/*
 * Wraps one target in two roles: test runs it as a ConsentCondition whose result must be a
 * Boolean, and a forwards the target and value to n_2.d.
 */
package app.consent

import com.lormetix.adn.k.A
import com.lormetix.adn.k.n_2

internal class ConsentAcceptPredicate(
    private val target: Any?,
) : s30.g<Any>, com.lormetix.adn.d.p.a_2 {

    override fun test(t: Any): Boolean {
        return (target as ConsentCondition).invoke(t) as Boolean
    }

    override fun a(value: Any) {
        n_2.d(target as A, value as com.lormetix.adn.a.y_2.c_2)
    }
}
