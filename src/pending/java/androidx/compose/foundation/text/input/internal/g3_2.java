/*
 * Function1 that stores a flag and a TextFieldDecoratorModifierNode, then passes both with the
 * AnnotatedString it receives to TextFieldDecoratorModifierNode.l.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.text.AnnotatedString;

import kotlin.jvm.functions.Function1;

public final class g3_2 implements Function1 {
    public final boolean b;
    public final TextFieldDecoratorModifierNode c;

    /**
     * The node is the first constructor parameter, but invoke passes the flag first.
     */
    public g3_2(TextFieldDecoratorModifierNode node, boolean enabled) {
        this.b = enabled;
        this.c = node;
    }

    @Override
    public final Object invoke(Object arg) {
        return TextFieldDecoratorModifierNode.l(this.b, this.c, (AnnotatedString) arg);
    }
}
