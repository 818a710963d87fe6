/*
 * Function0 whose stored kind picks the call. Kind 0 passes the target to
 * CoreTextFieldSemanticsModifierNode.f, and any other kind passes it to Nc.e.
 */
package androidx.compose.foundation.text.input.internal;

import com.inmobi.media.Nc;

import kotlin.jvm.functions.Function0;

public final class x_2 implements Function0 {
    // Selects which call invoke() makes.
    public final int b;
    public final Object c;

    public x_2(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }

    @Override
    public final Object invoke() {
        // The target is cast only here, so a kind that does not match it throws ClassCastException
        // on each call.
        int kind = this.b;
        Object target = this.c;
        switch (kind) {
            case 0:
                return CoreTextFieldSemanticsModifierNode.f((CoreTextFieldSemanticsModifierNode) target);
            default:
                return Nc.e((Nc) target);
        }
    }
}
