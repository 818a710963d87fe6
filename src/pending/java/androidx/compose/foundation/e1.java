/*
 * Creates Bundleable objects from a bundle, choosing the type by kind, and also offers a
 * hash-mixing helper for Dp values.
 */
package androidx.compose.foundation;

import android.os.Bundle;

import androidx.compose.ui.unit.Dp;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.video.ColorInfo;

public final class e1 implements Bundleable.Creator {
    public final int b;

    public e1(int kind) {
        this.b = kind;
    }

    /**
     * Works like the int version: the Dp's hash plus the running hash, times the multiplier, with
     * overflow wrapping silently.
     */
    public static int a(float value, int hash, int multiplier) {
        return (Dp.hashCode_impl(value) + hash) * multiplier;
    }

    @Override // com.google.android.exoplayer2.Bundleable$Creator
    public final Bundleable fromBundle(Bundle bundle) {
        // Kind 1 rebuilds a DeviceInfo, and any other kind rebuilds a ColorInfo.
        return switch (this.b) {
            case 1 -> DeviceInfo.a(bundle);
            default -> ColorInfo.a(bundle);
        };
    }
}
