/*
 * Chooses one of two conversions by the tag fixed at construction: 0 sends a Size to
 * VectorConvertersKt.c, and any other value passes the raw argument to TextFieldValue.b.
 */
package androidx.compose.animation.core;

import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.text.input.TextFieldValue;

import functions.l;

public final class a1_2 implements l {

    public final int b;

    public a1_2(int i2) {
        this.b = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return VectorConvertersKt.c ((Size) obj);
            default:
                return TextFieldValue.b (obj);
        }
    }
}
