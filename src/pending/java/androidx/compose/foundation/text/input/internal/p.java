/*
 * Function0 whose stored kind picks the result. Kind 0 returns
 * CoreTextFieldSemanticsModifierNode.h of the target. Any other kind reads a field of the target
 * instead of calling a method.
 */
package androidx.compose.foundation.text.input.internal;

import kotlin.jvm.functions.Function0;

public final class p implements Function0 {
    // Selects which call invoke() makes.
    public final int b;
    public final Object c;

    public p(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }

    @Override
    public final Object invoke() {
        int kind = this.b;
        Object target = this.c;
        switch (kind) {
            case 0:
                return CoreTextFieldSemanticsModifierNode.h((CoreTextFieldSemanticsModifierNode) target);
            default:
                // The chain i.c is read each time invoke runs, so the current value is returned,
                // not the one at construction.
                return ((com.moloco.sdk.internal.publisher.d1) target).i.c;
        }
    }
}
