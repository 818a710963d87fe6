/*
 * Stateless two-argument callback that passes a SaverScope and a SaveableStateHolderImpl to
 * SaveableStateHolderImpl.d.
 */
package androidx.compose.runtime.saveable;

import functions.Function2;

public final class SaveableStateHolderMapper implements Function2 {
    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        return SaveableStateHolderImpl.d((SaverScope) obj, (SaveableStateHolderImpl) obj2);
    }
}
