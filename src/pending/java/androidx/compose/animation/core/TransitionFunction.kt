/*
 * Id 0 passes a Function0 to TransitionKt.c, and every other id ignores its argument and returns
 * Unit.
 */
package androidx.compose.animation.core

class TransitionFunction(
    val id: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (id) {
            0 -> TransitionKt.c(p1 as Function0<*>)
            else -> Unit
        }
    }
}
