/*
 * A no-argument callback with five outcomes by mode: DragGestureDetectorKt.s(),
 * SafeActivityEmbeddingComponentProvider.t(), a new h0_2, q6_2.f(), or a fixed message string.
 */
package androidx.compose.foundation.gestures;

import androidx.window.embedding.SafeActivityEmbeddingComponentProvider;

import com.inmobi.media.q6_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.h0_2;

public final class q0_2 implements b50.a_2 {
    public final int b;

    public q0_2(int mode) {
        this.b = mode;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return DragGestureDetectorKt.s();
            case 1:
                return SafeActivityEmbeddingComponentProvider.t();
            case 2:
                // Mode 2 builds a fresh h0_2 on every call rather than sharing one instance.
                return new h0_2();
            case 3:
                return q6_2.f();
            default:
                return "Callback - onClose";
        }
    }
}
