/*
 * Static helper that sets a paint's blend mode to colour dodge.
 */
package androidx.compose.foundation;

import android.graphics.BlendMode;
import android.graphics.Paint;

public final class h2_2 {
    public static void c(Paint paint) {
        paint.setBlendMode(BlendMode.COLOR_DODGE);
    }
}
