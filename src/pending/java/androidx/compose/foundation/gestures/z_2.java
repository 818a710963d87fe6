/*
 * Function1 that casts its argument to AnimationData and returns AnimationDataConverter.b of it.
 */
package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function1;

public final class z_2 implements Function1 {
    @Override
    public final Object invoke(Object arg) {
        return AnimationDataConverter.b((AnimationData) arg);
    }
}
