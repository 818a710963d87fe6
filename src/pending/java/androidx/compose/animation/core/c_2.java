/*
 * Casts its argument to AnimationVector and returns AnimationKt.b of it.
 */
package androidx.compose.animation.core;

import functions.l;

public final class c_2 implements l {

    @Override
    public final Object invoke(Object obj) {
        return AnimationKt.b ((AnimationVector) obj);
    }
}
