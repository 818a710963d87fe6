/*
 * Casts the argument to Float and returns TargetedFlingBehaviorKt.a applied to it.
 */
package androidx.compose.foundation.gestures;

public final class o2_2 implements b50.l {

    @Override
    public final Object invoke(Object value) {
        return TargetedFlingBehaviorKt.a((Float) value);
    }
}
