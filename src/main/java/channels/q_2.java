/*
 * Sets a given Paint's blend mode to overlay in one static call.
 */
package channels;

import android.graphics.BlendMode;
import android.graphics.Paint;

public final class q_2 {
    public static void a(Paint paint) {
        paint.setBlendMode(BlendMode.OVERLAY);
    }
}
