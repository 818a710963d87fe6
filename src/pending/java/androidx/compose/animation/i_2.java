/*
 * Restores the canvas to its saved state, then sets the draw size to the packed size j.
 */
package androidx.compose.animation;

import androidx.compose.ui.graphics.drawscope.DrawContext;

public final class i_2 {

    public static void a(DrawContext drawContext, long j) {
        drawContext.getCanvas ()
                .restore ();
        drawContext.setSize_uvyYCjk (j);
    }
}
