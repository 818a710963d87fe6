package androidx.compose.foundation.text.input.internal;

import android.util.Log;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

public final class j2_2 implements Interpolator {
    // Logs a warning whose text is the message followed by the number.
    public static void a(int number, String message, String tag) {
        Log.w(tag, new StringBuilder(message).append(number).toString());
    }

    @Override
    public float getInterpolation(float fraction) {
        return Transition.e(fraction);
    }
}
