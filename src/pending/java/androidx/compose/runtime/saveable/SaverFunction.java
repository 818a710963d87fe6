/*
 * Stateless callback that forwards its argument unchanged to SaverKt.b.
 */
package androidx.compose.runtime.saveable;

import functions.Callback2;

public final class SaverFunction implements Callback2 {
    @Override
    public final Object invoke(final Object obj) {
        return SaverKt.b(obj);
    }
}
