/*
 * Wraps one target in two roles: test invokes it as e1 and requires a Boolean result, and a
 * forwards the target and value to n_2.f.
 */
package app.consent

import androidx.compose.material.e1
import com.lormetix.adn.k.A
import com.lormetix.adn.k.n_2

internal class ConsentFilter(
    private val target: Any?,
) : s30.g<Any>, com.lormetix.adn.d.p.a_2 {

    override fun test(t: Any): Boolean {
        return (target as e1).invoke(t) as Boolean
    }

    override fun a(value: Any) {
        n_2.f(target as A, value as com.lormetix.adn.a.y_2.c_2)
    }
}
