/*
 * Routes completion results to AppEventsManager$start$1.d and cancellation to
 * CancellationHandle.Companion.a; invoke ignores its argument.
 */
package androidx.compose.animation;

import androidx.compose.runtime.CancellationHandle;

import com.facebook.appevents.AppEventsManager$start$1;
import com.facebook.internal.FeatureManager;

public final class a_2 implements CancellationHandle, FeatureManager.Callback, ox.n_2.a_2 {

    @Override
    public void onCompleted(boolean z) {
        AppEventsManager$start$1.d (z);
    }

    /**
     * Appends to the caller's builder and returns all of its content, so a builder holding "x="
     * with 1.5f and ')' returns "x=1.5)".
     */
    public static String a(StringBuilder sb, float f, char c) {
        sb.append(f);
        sb.append(c);
        return sb.toString();
    }

    @Override
    public void cancel() {
        CancellationHandle.Companion.a ();
    }

    @Override
    public void invoke(Object obj) {
    }
}
