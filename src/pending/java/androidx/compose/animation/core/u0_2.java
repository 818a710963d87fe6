/*
 * Casts its argument to Integer and returns VectorConvertersKt.l of it.
 */
package androidx.compose.animation.core;

import functions.l;

public final class u0_2 implements l {

    @Override
    public final Object invoke(Object obj) {
        return VectorConvertersKt.l ((Integer) obj);
    }
}
