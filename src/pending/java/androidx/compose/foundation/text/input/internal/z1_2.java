/*
 * Function1 that stores an ImeEditCommandScope, a start and an end, then passes them with the
 * TextFieldBuffer it receives to ImeEditCommand_androidKt.d.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.TextFieldBuffer;

import kotlin.jvm.functions.Function1;

public final class z1_2 implements Function1 {
    public final ImeEditCommandScope b;
    public final int c;
    public final int d;

    /**
     * The scope comes first here, but invoke passes it after start and end.
     */
    public z1_2(ImeEditCommandScope scope, int start, int end) {
        this.b = scope;
        this.c = start;
        this.d = end;
    }

    @Override
    public final Object invoke(Object arg) {
        return ImeEditCommand_androidKt.d(this.c, this.d, this.b, (TextFieldBuffer) arg);
    }
}
