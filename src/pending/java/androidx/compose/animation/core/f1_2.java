/*
 * Casts its argument to AnimationVector2D and returns VectorConvertersKt.m of that value.
 */
package androidx.compose.animation.core;

import functions.l;

public final class f1_2 implements l {

    @Override
    public final Object invoke(Object obj) {
        return VectorConvertersKt.m ((AnimationVector2D) obj);
    }
}
