/*
 * Casts its argument to IntSize and returns VectorConvertersKt.a of it.
 */
package androidx.compose.animation.core;

import androidx.compose.ui.unit.IntSize;

import functions.l;

public final class g1_2 implements l {

    @Override
    public final Object invoke(Object obj) {
        return VectorConvertersKt.a ((IntSize) obj);
    }
}
