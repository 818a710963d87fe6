/*
 * Wraps one image scale type and produces "Unsupported ScaleType - " followed by its enum name, so
 * a constant named X gives "Unsupported ScaleType - X".
 */
package app.rendering;

import io.bidmachine.protobuf.rendering.Rendering;

import messages.MessageSupplier;

public final class ScaleTypeMessage implements MessageSupplier {
    /**
     * The constructor does not check for null, so a null scale type fails with
     * NullPointerException only when get is called.
     */
    public final Rendering.Image.ScaleType details;

    public ScaleTypeMessage(Rendering.Image.ScaleType scaleType) {
        this.details = scaleType;
    }

    @Override
    public final Object get() {
        return "Unsupported ScaleType - " + this.details.name();
    }
}
