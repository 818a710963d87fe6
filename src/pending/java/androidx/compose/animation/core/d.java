/*
 * Tag 0 casts the argument to AnimationVector and returns AnimationKt.a of it; every other tag
 * casts it to Boolean and returns the imported fragment class's static c.
 */
package androidx.compose.animation.core;

import com.lorrafen.ads.fragmentation.BidMachineFragment;

import functions.l;

public final class d implements l {

    public final int b;

    public d(int i2) {
        this.b = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return AnimationKt.a ((AnimationVector) obj);
            default:
                return BidMachineFragment.c ((Boolean) obj);
        }
    }
}
