/*
 * Helpers for inspector output and string building, plus a supplier of a fixed message for when no
 * placeholder source exists to create a colour.
 */
package androidx.compose.foundation;

import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import androidx.compose.ui.unit.Dp;

import messages.MessageSupplier;

public final class d1 implements MessageSupplier {
    public static ValueElementSequence a(float value, ValueElementSequence sequence, String name, InspectorInfo info) {
        // The float is boxed as a Dp, so the inspector shows it as a dimension rather than a plain
        // number.
        sequence.set(name, Dp.box_impl(value));
        // Returns the properties of info, not the sequence that was just written to.
        return info.getProperties();
    }

    public static StringBuilder b(long value, String prefix, String suffix) {
        // Value 5, prefix "x=", suffix ";" gives a builder holding "x=5;", left open for further
        // appends.
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    @Override // messages.MessageSupplier
    public Object get() {
        return "PlaceholderSource don't found. Can't create Color";
    }
}
