/*
 * Pairs a hash-combining step with a callback that forwards completions to
 * AppEventsManager$start$1.n.
 */
package androidx.compose.animation;

import com.facebook.appevents.AppEventsManager$start$1;
import com.facebook.internal.FeatureManager;

public final class g implements FeatureManager.Callback {

    /**
     * Since Float.hashCode(0f) is 0, a(0f, 7, 31) returns 217; the int product wraps on overflow.
     */
    public static int a(float f, int i2, int i3) {
        return (i2 + Float.hashCode (f)) * i3;
    }

    @Override
    public void onCompleted(boolean z) {
        AppEventsManager$start$1.n (z);
    }
}
