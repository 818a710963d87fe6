/*
 * One-argument callback: kind 0 applies progress semantics to a semantics receiver, and any other
 * kind passes a List to LazyStaggeredGridState.b.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import functions.Callback2;

import java.util.List;

public final class u1_2 implements Callback2 {
    public final int b;
    public u1_2(int kind) {
        // The kind fixes which argument type invoke expects; a mismatch fails the cast.
        this.b = kind;
    }
    @Override // functions.Callback2
    public final Object invoke(Object object) {
        return switch (this.b) {
            default -> LazyStaggeredGridState.b((List)object);
            case 0 -> ProgressSemanticsKt.b((SemanticsPropertyReceiver)object);
        };
    }
}
