/*
 * Function0 whose stored kind picks the call. Kind 0 passes the stored target to
 * TextFieldDecoratorModifierNode.j, and any other kind passes it to Xn.a.
 */
package androidx.compose.foundation.text.input.internal;

import com.inmobi.media.Xn;

import kotlin.jvm.functions.Function0;

public final class o2_2 implements Function0 {
    // Selects which call invoke() makes.
    public final int b;
    public final Object c;

    public o2_2(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }

    @Override
    public final Object invoke() {
        // The cast happens at call time, so a target of the wrong type fails only when invoked.
        int kind = this.b;
        Object target = this.c;
        switch (kind) {
            case 0:
                return TextFieldDecoratorModifierNode.j((TextFieldDecoratorModifierNode) target);
            default:
                return Xn.a((Xn) target);
        }
    }
}
