/*
 * A no-argument call: tag 0 returns the result of TransitionKt.a(), and any other tag returns the
 * static field a of m40.i0_2.
 */
package androidx.compose.animation.core;

import functions.a_2;

public final class o0_2 implements a_2 {

    public final int b;

    public o0_2(int i2) {
        this.b = i2;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return TransitionKt.a ();
            default:
                return m40.i0_2.a;
        }
    }
}
