/*
 * Dispatches on the constructor tag: 0 converts an AnimationVector1D through VectorConvertersKt.j,
 * and any other value passes the argument as a List to LazyGridState.d.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.lazy.grid.LazyGridState;

import java.util.List;

import functions.l;

public final class k1_2 implements l {

    public final int b;

    public k1_2(int i2) {
        this.b = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return VectorConvertersKt.j ((AnimationVector1D) obj);
            default:
                return LazyGridState.d ((List) obj);
        }
    }
}
