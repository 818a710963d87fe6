/*
 * Supplies a fixed message naming the three placeholder fields, name, color and gradient, and
 * offers putPrefixed, which joins prefix and suffix and stores the result under key through
 * store.b.
 */
package app.rendering;

import com.inmobi.media.p9_2;

import app.callbacks3.ValueReceiverHolder;
import app.callbacks3.ValueSupplier;
import messages.MessageSupplier;

public final class PlaceholderSourceMessage implements MessageSupplier, ValueReceiverHolder.ValueReceiver {
    @Override
    public Object get() {
        return "PlaceholderSource don't found. Set one of: name, color, gradient";
    }

    /**
     * For example, prefix "w_" and suffix "10" store "w_10" under key.
     */
    public static void putPrefixed(String prefix, String suffix, p9_2 store, String key) {
        store.b(key, new StringBuilder(prefix).append(suffix).toString());
    }

    @Override
    public void apply(ValueSupplier valueSupplier) {
    }
}
