/*
 * Casts its argument to AnimationScope and returns SuspendAnimationKt.i of it.
 */
package androidx.compose.animation.core;

import functions.l;

public final class d0_2 implements l {

    @Override
    public final Object invoke(Object obj) {
        return SuspendAnimationKt.i ((AnimationScope) obj);
    }
}
