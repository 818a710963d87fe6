/*
 * No-argument callback routed by kind. Kind 0 returns SaveableStateRegistryWrapper.a applied to
 * the stored wrapper. Other kinds call c() on the stored target and return Unit.
 */
package androidx.compose.runtime.saveable;

import com.moloco.sdk.internal.publisher.e1;

import functions.Function0;

import stdlib.Unit;

public final class RegistryRunnable implements Function0 {
    public final int kind;
    public final Object target;

    public RegistryRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SaveableStateRegistryWrapper.a((SaveableStateRegistryWrapper) this.target);
            default:
                ((e1) this.target).c();
                // Unit is returned because this branch acts only through the call on the target.
                return Unit.INSTANCE;
        }
    }
}
