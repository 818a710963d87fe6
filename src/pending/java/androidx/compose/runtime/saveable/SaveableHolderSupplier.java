/*
 * Stateless supplier whose every call returns SaveableStateHolderKt.a().
 */
package androidx.compose.runtime.saveable;

import functions.Function0;

public final class SaveableHolderSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return SaveableStateHolderKt.a();
    }
}
