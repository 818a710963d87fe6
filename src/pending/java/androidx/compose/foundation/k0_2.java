/*
 * Writes a boolean inspector property, and supplies a fixed message for when no placeholder source
 * exists to create an image.
 */
package androidx.compose.foundation;

import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;

import messages.MessageSupplier;

public final class k0_2 implements MessageSupplier {
    public static ValueElementSequence a(boolean value, ValueElementSequence sequence, String name, InspectorInfo info) {
        // Unlike the Dp version, the boolean is stored as is, with no wrapping.
        sequence.set(name, value);
        // Returns the properties of info, not the sequence that was just written to.
        return info.getProperties();
    }

    @Override // messages.MessageSupplier
    public Object get() {
        return "PlaceholderSource don't found. Can't create Image";
    }
}
