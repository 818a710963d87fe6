/*
 * Casts its argument to AnimationVector2D and returns VectorConvertersKt.n of it.
 */
package androidx.compose.animation.core;

import functions.l;

public final class d1 implements l {

    @Override
    public final Object invoke(Object obj) {
        return VectorConvertersKt.n ((AnimationVector2D) obj);
    }
}
