/*
 * Stateless callback that forwards its argument to RetainedValuesStoreRegistry.a.
 */
package androidx.compose.runtime.retain;

import functions.Callback2;

public final class RegistryCallback implements Callback2 {
    @Override
    public final Object invoke(final Object obj) {
        return RetainedValuesStoreRegistry.a(obj);
    }
}
