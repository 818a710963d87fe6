/*
 * Sets a given Paint's blend mode to luminosity in one static call.
 */
package channels;

import android.graphics.BlendMode;
import android.graphics.Paint;

public final class s_2 {
    public static void b(Paint paint) {
        paint.setBlendMode(BlendMode.LUMINOSITY);
    }
}
