/*
 * Static helpers that set a paint's blend mode to lighten and bind a service on a caller-chosen
 * executor.
 */
package androidx.compose.foundation;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BlendMode;
import android.graphics.Paint;

import java.util.concurrent.Executor;

public final class i2_2 {
    public static void b(Paint paint) {
        paint.setBlendMode(BlendMode.LIGHTEN);
    }

    public static boolean d(Context context, Intent intent, ServiceConnection serviceConnection, int flags, Executor executor) {
        // The parameters are reordered to fit the Context overload that takes flags and an
        // executor before the connection, so connection callbacks run on that executor.
        return context.bindService(intent, flags, executor, serviceConnection);
    }
}
