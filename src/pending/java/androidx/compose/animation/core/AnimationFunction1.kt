/*
 * Adapts one of two functions, chosen by id, to a single-argument function: id 0 pairs the stored
 * value with an AnimationScope argument, and every other id pairs it with a List.
 */
package androidx.compose.animation.core

import androidx.room.AmbiguousColumnResolver

class AnimationFunction1(
    val value: Any,
    val id: Int,
) : (Any?) -> Any? {
    /**
     * A stored value or argument of the wrong type fails with ClassCastException only when
     * invoked.
     */
    override fun invoke(p1: Any?): Any? {
        return when (id) {
            0 -> {
                SuspendAnimationKt.h(value as Function2<*, *, *>, p1 as AnimationScope<*, *>)
            }

            else -> {
                AmbiguousColumnResolver.c(value as kotlin.jvm.internal.u0_2, p1 as List<*>)
            }
        }
    }

}
