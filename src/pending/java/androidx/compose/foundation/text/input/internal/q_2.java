/*
 * Function0 whose stored kind picks the result. Kind 0 returns
 * CoreTextFieldSemanticsModifierNode.m of the target. Any other kind reads a renderer from the
 * target.
 */
package androidx.compose.foundation.text.input.internal;

import kotlin.jvm.functions.Function0;

public final class q_2 implements Function0 {
    // Selects which call invoke() makes.
    public final int b;
    public final Object c;

    public q_2(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }

    @Override
    public final Object invoke() {
        int kind = this.b;
        Object target = this.c;
        switch (kind) {
            case 0:
                return CoreTextFieldSemanticsModifierNode.m((CoreTextFieldSemanticsModifierNode) target);
            default:
                // The renderer is read from field i.a at call time and may be null.
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.p renderer = ((com.moloco.sdk.internal.publisher.d1) target).i.a;
                // A missing renderer yields null instead of throwing, so callers must accept a
                // null result.
                return renderer != null ? renderer.getCreativeType() : null;
        }
    }
}
