/*
 * No-argument supplier routed by kind. Kind 0 returns RetainedValuesStoreRegistryKt.a(). Other
 * kinds build a new c_2 on each call from b_2.a(null) and q_2.b().
 */
package androidx.compose.runtime.retain;

import com.moloco.sdk.internal.android_context.b_2;
import com.moloco.sdk.internal.services.c_2;
import com.moloco.sdk.service_locator.q_2;

import functions.Function0;

public final class StoreSupplier implements Function0 {
    public final int kind;

    public StoreSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return RetainedValuesStoreRegistryKt.a();
            default:
                return new c_2(b_2.a(null), q_2.b());
        }
    }
}
