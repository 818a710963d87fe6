/*
 * Tag 0 sends an AnimationScope to SuspendAnimationKt.f; every other tag treats the argument as a
 * String and returns Og.b of it.
 */
package androidx.compose.animation.core;

import com.inmobi.media.Og;

import functions.l;

public final class y_2 implements l {

    public final int b;

    public y_2(int i2) {
        this.b = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return SuspendAnimationKt.f ((AnimationScope) obj);
            default:
                String str = (String) obj;
                return Og.b (str);
        }
    }
}
