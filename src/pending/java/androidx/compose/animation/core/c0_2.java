/*
 * Binds a stored callback to one of two calls chosen by tag: 0 passes a Long and the callback to
 * SuspendAnimationKt.e, and other tags pass a DismissValue and the callback to
 * DismissState.Companion's a.
 */
package androidx.compose.animation.core;

import androidx.compose.material.DismissState;
import androidx.compose.material.DismissValue;

import functions.l;

public final class c0_2 implements l {

    public final l c;
    public final int b;

    public c0_2(l callback2, int i2) {
        this.b = i2;
        this.c = callback2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return SuspendAnimationKt.e ((Long) obj, this.c);
            default:
                l callback2 = this.c;
                return ((DismissState.Companion) null).a ((DismissValue) obj, callback2);
        }
    }
}
