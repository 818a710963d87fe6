/*
 * Casts its argument to AnimationVector1D and returns VectorConvertersKt.f of that value.
 */
package androidx.compose.animation.core;

import functions.l;

public final class v0_2 implements l {

    @Override
    public final Object invoke(Object obj) {
        return VectorConvertersKt.f ((AnimationVector1D) obj);
    }
}
