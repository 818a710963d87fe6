/*
 * One-argument callback: kind 0 applies the held String to a semantics receiver through
 * CanvasKt.b, and any other kind passes an Offset to the held text field decorator node.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import functions.Callback2;

public final class i0_2 implements Callback2 {
    public final int b;
    /**
     * A String for kind 0 and a TextFieldDecoratorModifierNode otherwise; a mismatch fails the
     * cast.
     */
    public final Object c;

    public i0_2(Object receiver, int kind) {
        this.b = kind;
        this.c = receiver;
    }

    @Override // functions.Callback2
    public final Object invoke(Object object) {
        return switch (this.b) {
            default -> TextFieldDecoratorModifierNode.g((TextFieldDecoratorModifierNode)this.c, (Offset)object);
            case 0 -> CanvasKt.b((String)this.c, (SemanticsPropertyReceiver)object);
        };
    }
}
