/*
 * Mode 0 returns DragGestureDetectorKt.n() and every other mode returns
 * SafeActivityEmbeddingComponentProvider.g(). Nothing but the mode is kept, so each call makes the
 * static call again.
 */
package androidx.compose.foundation.gestures;

import androidx.window.embedding.SafeActivityEmbeddingComponentProvider;

public final class j0_2 implements b50.a_2 {
    public final int b;

    public j0_2(int mode) {
        this.b = mode;
    }

    @Override // b50.a_2
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return DragGestureDetectorKt.n();
            default:
                return SafeActivityEmbeddingComponentProvider.g();
        }
    }
}
