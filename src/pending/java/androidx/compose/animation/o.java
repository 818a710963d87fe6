/*
 * Folds a color's hash into a running hash the same way as the other hash helpers, and forwards
 * get to AdRequest.h.
 */
package androidx.compose.animation;

import androidx.compose.ui.graphics.Color;

import io.bidmachine.AdRequest;

public final class o implements i20.b_2 {

    public static int a(int i2, int i3, long j) {
        return (i2 + Color.hashCode_impl (j)) * i3;
    }

    @Override
    public Object get() {
        return AdRequest.h ();
    }
}
