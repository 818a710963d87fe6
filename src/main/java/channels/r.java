package channels;

import android.graphics.BlendMode;
import android.graphics.Paint;

public final class r {
    public static void a(Paint paint) {
        paint.setBlendMode(BlendMode.SCREEN);
    }
}
