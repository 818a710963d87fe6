/*
 * Binds a remember manager and slot writer so that a later two-argument call can pass both, plus
 * an index and a value, to ComposerImplKt.b.
 */
package androidx.compose.runtime;

import functions.Function2;

public final class ComposerInvalidationCallback implements Function2 {
    public final RememberManager rememberManager;
    public final SlotWriter slotWriter;

    public ComposerInvalidationCallback(final SlotWriter slotWriter, final RememberManager rememberManager) {
        this.rememberManager = rememberManager;
        this.slotWriter = slotWriter;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        // The first argument must be a non-null Integer, because unboxing null throws
        // NullPointerException.
        final int intValue = ((Integer) obj).intValue();
        return ComposerImplKt.b(this.rememberManager, this.slotWriter, intValue, obj2);
    }
}
