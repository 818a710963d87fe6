/*
 * Stateless two-argument callback that passes a SaverScope and an untyped value to SaverKt.a.
 */
package androidx.compose.runtime.saveable;

import functions.Function2;

public final class SaverCombiner implements Function2 {
    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        return SaverKt.a((SaverScope) obj, obj2);
    }
}
