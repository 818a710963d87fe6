/*
 * One-argument callback selected by kind: 0 handles a TextureView, 1 handles an Integer for lazy
 * grid state, and any other kind handles a text field buffer edit.
 */
package androidx.compose.foundation;

import android.view.TextureView;

import androidx.compose.foundation.lazy.grid.LazyGridStateKt;
import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt;

import functions.Callback2;

public final class i_2 implements Callback2 {
    public final int b;
    public i_2(int kind) {
        // The kind fixes which argument type invoke expects; a different type fails the cast.
        this.b = kind;
    }
    @Override // functions.Callback2
    public final Object invoke(Object object) {
        return switch (this.b) {
            default -> ImeEditCommand_androidKt.g((TextFieldBuffer)object);
            case 1 -> LazyGridStateKt.d((Integer)object);
            // Any kind besides 0 and 1 goes to the default branch.
            case 0 -> AndroidExternalSurface_androidKt.a((TextureView)object);
        };
    }
}
