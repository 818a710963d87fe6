/*
 * Boxes the boolean from DragGestureDetectorKt.a() in mode 0, or from
 * SafeActivityEmbeddingComponentProvider.g0() in every other mode, so callers receive a Boolean
 * object.
 */
package androidx.compose.foundation.gestures;

import androidx.window.embedding.SafeActivityEmbeddingComponentProvider;

public final class y0_2 implements b50.a_2 {
    public final int b;

    public y0_2(int mode) {
        this.b = mode;
    }

    @Override // b50.a_2
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return Boolean.valueOf(DragGestureDetectorKt.a());
            default:
                return Boolean.valueOf(SafeActivityEmbeddingComponentProvider.g0());
        }
    }
}
