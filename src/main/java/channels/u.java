/*
 * Sets a given Paint's blend mode to color in one static call.
 */
package channels;

import android.graphics.BlendMode;
import android.graphics.Paint;

public final class u {
    public static void a(Paint paint) {
        paint.setBlendMode(BlendMode.COLOR);
    }
}
