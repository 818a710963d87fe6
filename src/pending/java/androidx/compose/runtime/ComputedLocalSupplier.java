/*
 * Stateless supplier whose every call returns ComputedProvidableCompositionLocal.a().
 */
package androidx.compose.runtime;

import functions.Function0;

public final class ComputedLocalSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ComputedProvidableCompositionLocal.a();
    }
}
