/*
 * Function0 whose stored kind picks the call. Kind 0 passes the stored target to
 * TextFieldDecoratorModifierNode.f, and any other kind passes it to bn_2.a.
 */
package androidx.compose.foundation.text.input.internal;

import com.inmobi.media.bn_2;

import kotlin.jvm.functions.Function0;

public final class c3_2 implements Function0 {
    // Selects which call invoke() makes.
    public final int b;
    public final Object c;

    public c3_2(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }

    @Override
    public final Object invoke() {
        // The target is cast only here, so a kind that does not match the target's type throws
        // ClassCastException on each call.
        int kind = this.b;
        Object target = this.c;
        switch (kind) {
            case 0:
                return TextFieldDecoratorModifierNode.f((TextFieldDecoratorModifierNode) target);
            default:
                return bn_2.a((bn_2) target);
        }
    }
}
