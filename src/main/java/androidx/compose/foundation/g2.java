/*
 * Static helpers that set a paint's blend mode to colour burn and place a render node at the
 * origin.
 */
package androidx.compose.foundation;

import android.graphics.BlendMode;
import android.graphics.Paint;
import android.graphics.RenderNode;

public final class g2 {
    public static void b(Paint paint) {
        paint.setBlendMode(BlendMode.COLOR_BURN);
    }

    public static void c(RenderNode renderNode, int width, int height) {
        // The left and top are fixed at 0, so the node's bounds run from (0, 0) to (width,
        // height).
        renderNode.setPosition(0, 0, width, height);
    }
}
