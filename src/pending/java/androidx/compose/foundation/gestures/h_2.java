/*
 * Rebuilds a MediaItem from a Bundle through MediaItem.a, and also offers a static helper that
 * joins a prefix, an int and a suffix.
 */
package androidx.compose.foundation.gestures;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;

public final class h_2 implements Bundleable.Creator {

    /**
     * For example, a(3, "id", "x") builds "id3x", with the number placed between the two strings.
     */
    public static String a(int value, String str, String str2) {
        StringBuilder sb2 = new StringBuilder(str);
        sb2.append(value);
        sb2.append(str2);

        return sb2.toString();
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        return MediaItem.a(bundle);
    }
}
