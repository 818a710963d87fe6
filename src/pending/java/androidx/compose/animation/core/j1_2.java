/*
 * Tag 0 converts an AnimationVector4D through VectorConvertersKt.q; every other tag casts the
 * argument to Map.Entry and returns Ue.a of it.
 */
package androidx.compose.animation.core;

import com.inmobi.media.Ue;

import java.util.Map;

import functions.l;

public final class j1_2 implements l {

    public final int b;

    public j1_2(int i2) {
        this.b = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return VectorConvertersKt.q ((AnimationVector4D) obj);
            default:
                return Ue.a ((Map.Entry) obj);
        }
    }
}
