/*
 * Stateless-target supplier. Kind 0 returns SaveableStateRegistryKt.a(), and any other kind
 * returns bk_2.c().
 */
package androidx.compose.runtime.saveable;

import com.inmobi.media.bk_2;

import functions.Function0;

public final class RegistrySupplier implements Function0 {
    public final int kind;

    public RegistrySupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // No target is stored, so kind alone decides the branch.
        switch (this.kind) {
            case 0:
                return SaveableStateRegistryKt.a();
            default:
                return bk_2.c();
        }
    }
}
