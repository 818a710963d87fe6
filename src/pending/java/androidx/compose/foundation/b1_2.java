/*
 * No-argument function that returns the result of IndicationKt.a.
 */
package androidx.compose.foundation;

import functions.Function0;

public final class b1_2 implements Function0 {
    @Override // functions.Function0
    public final Object invoke() {
        return IndicationKt.a();
    }
}
