/*
 * Creates a render node with a fixed debug name for edge-effect overscroll drawing.
 */
package androidx.compose.foundation;

import android.graphics.RenderNode;

public final class k2_2 {
    public static RenderNode b() {
        return new RenderNode("AndroidEdgeEffectOverscrollEffect");
    }
}
