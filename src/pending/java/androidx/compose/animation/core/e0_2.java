/*
 * Tag 0 sends an AnimationScope to SuspendAnimationKt.b; any other tag casts the argument to
 * Boolean and returns the imported fragment class's static c.
 */
package androidx.compose.animation.core;

import com.lorrafen.ads.fragmentation.OguryFragment;

import functions.l;

public final class e0_2 implements l {

    public final int b;

    public e0_2(int i2) {
        this.b = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return SuspendAnimationKt.b ((AnimationScope) obj);
            default:
                return OguryFragment.c ((Boolean) obj);
        }
    }
}
