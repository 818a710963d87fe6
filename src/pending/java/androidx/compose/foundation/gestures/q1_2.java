/*
 * A one-argument callback bound to a State. Mode 0 unboxes a Float and calls DraggableKt.a with
 * the state. Other modes treat the state as a MutableState and pass it with a
 * TextSubstitutionValue to BasicTextKt.n.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

public final class q1_2 implements b50.l {
    public final int b;
    public final State c;

    public q1_2(State state, int mode) {
        this.b = mode;
        this.c = state;
    }

    @Override // b50.l
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                // Unboxing a null Float throws NullPointerException before DraggableKt.a runs.
                float floatValue = (Float) obj;
                return DraggableKt.a(this.c, floatValue);
            default:
                return BasicTextKt.n((MutableState) this.c, (TextAnnotatedStringNode.TextSubstitutionValue) obj);
        }
    }
}
