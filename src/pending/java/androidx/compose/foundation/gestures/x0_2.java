/*
 * Mode 0 returns DragGestureDetectorKt.h(), mode 1 returns
 * SafeActivityEmbeddingComponentProvider.u(), and any other mode returns a fixed message string,
 * so the callback needs no captured object.
 */
package androidx.compose.foundation.gestures;

import androidx.window.embedding.SafeActivityEmbeddingComponentProvider;

public final class x0_2 implements b50.a_2 {
    public final int b;

    public x0_2(int mode) {
        this.b = mode;
    }

    @Override // b50.a_2
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return DragGestureDetectorKt.h();
            case 1:
                return SafeActivityEmbeddingComponentProvider.u();
            default:
                return "Callback - onLoaded";
        }
    }
}
