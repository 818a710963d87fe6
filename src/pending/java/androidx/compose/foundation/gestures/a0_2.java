/*
 * Casts the argument to AnimationVector4D and returns what AnimationDataConverter.a makes of it.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.animation.core.AnimationVector4D;

public final class a0_2 implements b50.l {
    @Override
    public final Object invoke(Object obj) {
        return AnimationDataConverter.a((AnimationVector4D) obj);
    }
}
