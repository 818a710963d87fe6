/*
 * Modifier factory that applies the held indication for the held interaction source to the
 * modifier it receives, inside composition.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import functions.Function3;

public final class c1_2 implements Function3 {
    public final Indication b;
    public final InteractionSource c;
    /**
     * The constructor takes the interaction source first, but invoke passes the indication first
     * to IndicationKt.b.
     */
    public c1_2(InteractionSource interactionSource, Indication indication) {
        this.b = indication;
        this.c = interactionSource;
    }
    @Override // functions.Function3
    public final Object invoke(Object modifier, Object composer, Object changed) {
        // The changed flags arrive boxed and are unboxed to int, so a null value would throw a
        // NullPointerException.
        return IndicationKt.b(this.b, this.c, (Modifier)modifier, (Composer)composer, (int)((Integer)changed));
    }
}
