/*
 * Captures a key and a content function so that a later (Composer, Integer) call can forward all
 * four values to EffectsKt.a.
 */
package androidx.compose.runtime;

import functions.Function2;

public final class EffectCallback implements Function2 {
    public final Function2 content;
    public final int key;

    public EffectCallback(final int i, final Function2 function2) {
        this.content = function2;
        this.key = i;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        final Composer composer = (Composer) obj;
        // The second argument must be a non-null Integer, or unboxing throws NullPointerException.
        final int intValue = ((Integer) obj2).intValue();
        return EffectsKt.a(this.content, this.key, composer, intValue);
    }
}
