/*
 * No-argument factory routed by kind with no stored target. Kind 0 returns
 * LocalRetainedValuesStoreKt.b(). Other kinds build a new h_2 from four service values fetched at
 * call time.
 */
package androidx.compose.runtime.retain;

import com.moloco.sdk.service_locator.d0_2;
import com.moloco.sdk.service_locator.h0_2;
import com.moloco.sdk.service_locator.q_2;

import functions.Function0;

public final class RetainedValueFactory implements Function0 {
    public final int kind;

    public RetainedValueFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return LocalRetainedValuesStoreKt.b();
            default:
                // A fresh instance is made on every call. The third value is read from h0_2.b and
                // cast without a check, so a different stored type throws ClassCastException.
                return new com.moloco.sdk.internal.services.init.h_2(q_2.b(), q_2.a(),
                        (com.moloco.sdk.internal.services.usertracker.d) h0_2.b.getValue(), d0_2.a());
        }
    }
}
