/*
 * Sets a given Paint's blend mode to multiply in one static call.
 */
package channels;

import android.graphics.BlendMode;
import android.graphics.Paint;

public final class t {
    public static void a(Paint paint) {
        paint.setBlendMode(BlendMode.MULTIPLY);
    }
}
