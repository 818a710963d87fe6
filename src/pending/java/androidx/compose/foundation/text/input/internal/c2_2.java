/*
 * Function1 that stores a start, an end and an ImeEditCommandScope, then hands them with the
 * TextFieldBuffer it receives to ImeEditCommand_androidKt.c.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.TextFieldBuffer;

import kotlin.jvm.functions.Function1;

public final class c2_2 implements Function1 {
    public final int b;
    public final int c;
    public final ImeEditCommandScope d;

    /**
     * The scope comes first here, but invoke passes it after start and end.
     */
    public c2_2(ImeEditCommandScope scope, int start, int end) {
        this.b = start;
        this.c = end;
        this.d = scope;
    }

    @Override
    public final Object invoke(Object arg) {
        return ImeEditCommand_androidKt.c(this.b, this.c, this.d, (TextFieldBuffer) arg);
    }
}
