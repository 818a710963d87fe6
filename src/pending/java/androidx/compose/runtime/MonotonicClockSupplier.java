/*
 * Stateless supplier returning the result of
 * ActualAndroid_androidKt__MonotonicFrameClock_androidKt.a().
 */
package androidx.compose.runtime;

import functions.Function0;

public final class MonotonicClockSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ActualAndroid_androidKt__MonotonicFrameClock_androidKt.a();
    }
}
