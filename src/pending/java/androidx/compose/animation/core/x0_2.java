/*
 * Casts its argument to AnimationVector1D and returns VectorConvertersKt.d of that value.
 */
package androidx.compose.animation.core;

import functions.l;

public final class x0_2 implements l {

    @Override
    public final Object invoke(Object obj) {
        return VectorConvertersKt.d ((AnimationVector1D) obj);
    }
}
