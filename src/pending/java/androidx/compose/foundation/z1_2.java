/*
 * No-argument function that returns a boxed Float: kind 0 reads a value from the held ScrollNode,
 * and any other kind computes a value from the held Density through ModalBottomSheetState.a.
 */
package androidx.compose.foundation;

import androidx.compose.material.ModalBottomSheetState;
import androidx.compose.ui.unit.Density;

import functions.Function0;

public final class z1_2 implements Function0 {
    public final int b;
    /**
     * A ScrollNode for kind 0 and a Density otherwise; a mismatch fails the cast in invoke.
     */
    public final Object c;

    public z1_2(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }

    @Override // functions.Function0
    public final Object invoke() {
        return switch (this.b) {
            // Any kind other than 0 uses the density-based bottom sheet value.
            default -> Float.valueOf(ModalBottomSheetState.a((Density)this.c));
            case 0 -> Float.valueOf(ScrollNode.d((ScrollNode)this.c));
        };
    }
}
