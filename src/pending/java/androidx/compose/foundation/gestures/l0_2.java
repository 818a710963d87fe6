/*
 * A no-argument callback with no captured object. Mode 0 returns DragGestureDetectorKt.c() and
 * mode 1 returns SafeActivityEmbeddingComponentProvider.x().
 */
package androidx.compose.foundation.gestures;

import androidx.window.embedding.SafeActivityEmbeddingComponentProvider;

import com.inmobi.media.q6_2;

public final class l0_2 implements b50.a_2 {
    public final int b;

    public l0_2(int mode) {
        this.b = mode;
    }

    @Override
    public final Object invoke() {
        int i = this.b;
        // Every other mode, including negative ones, falls to the default branch and returns
        // q6_2.a().
        switch (i) {
            case 0:
                return DragGestureDetectorKt.c();
            case 1:
                return SafeActivityEmbeddingComponentProvider.x();
            default:
                return q6_2.a();
        }
    }
}
