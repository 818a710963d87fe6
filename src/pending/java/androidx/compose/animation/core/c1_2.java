/*
 * Casts its argument to Offset and returns VectorConvertersKt.p of that value.
 */
package androidx.compose.animation.core;

import androidx.compose.ui.geometry.Offset;

import functions.l;

public final class c1_2 implements l {

    @Override
    public final Object invoke(Object obj) {
        return VectorConvertersKt.p ((Offset) obj);
    }
}
