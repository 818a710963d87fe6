/*
 * Function1 that stores a text string, a command list and a position, then passes them with the
 * TextFieldBuffer given at call time to ImeEditCommand_androidKt.b.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.TextFieldBuffer;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class a2_2 implements Function1 {
    public final String b;
    public final List c;
    public final int d;

    /**
     * The constructor takes position first, but invoke passes it third, after the text and the
     * list.
     */
    public a2_2(int position, String text, List commands) {
        this.b = text;
        this.c = commands;
        this.d = position;
    }

    @Override
    public final Object invoke(Object arg) {
        int position = this.d;
        return ImeEditCommand_androidKt.b(this.b, this.c, position, (TextFieldBuffer) arg);
    }
}
