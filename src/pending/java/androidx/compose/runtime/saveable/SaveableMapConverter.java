/*
 * Stateless callback that casts its argument to Map and passes it to SaveableStateHolderImpl.a.
 */
package androidx.compose.runtime.saveable;

import java.util.Map;

import functions.Callback2;

public final class SaveableMapConverter implements Callback2 {
    @Override
    public final Object invoke(final Object obj) {
        return SaveableStateHolderImpl.a((Map) obj);
    }
}
