/*
 * Function1 that stores a flag and a TextFieldDecoratorModifierNode, then passes both with the
 * FillableData it receives to TextFieldDecoratorModifierNode.x.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.autofill.FillableData;

import kotlin.jvm.functions.Function1;

public final class x2_2 implements Function1 {
    public final boolean b;
    public final TextFieldDecoratorModifierNode c;

    /**
     * The node is the first constructor parameter, but invoke passes the flag first.
     */
    public x2_2(TextFieldDecoratorModifierNode node, boolean enabled) {
        this.b = enabled;
        this.c = node;
    }

    @Override
    public final Object invoke(Object arg) {
        return TextFieldDecoratorModifierNode.x(this.b, this.c, (FillableData) arg);
    }
}
