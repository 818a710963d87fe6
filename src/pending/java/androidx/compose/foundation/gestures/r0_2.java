/*
 * A no-argument callback whose mode selects DragGestureDetectorKt.f(),
 * SafeActivityEmbeddingComponentProvider.R(), or, for any other mode, a new i2_2.
 */
package androidx.compose.foundation.gestures;

import androidx.window.embedding.SafeActivityEmbeddingComponentProvider;

import com.moloco.sdk.service_locator.d0_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.i2_2;

public final class r0_2 implements b50.a_2 {
    public final int b;

    public r0_2(int mode) {
        this.b = mode;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return DragGestureDetectorKt.f();
            case 1:
                return SafeActivityEmbeddingComponentProvider.R();
            default:
                // d0_2.b() is called again on every invocation, and each result is wrapped in its
                // own new i2_2.
                return new i2_2(d0_2.b());
        }
    }
}
