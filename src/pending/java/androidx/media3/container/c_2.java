/*
 * Pairs a static warning helper with a bundle creator: fromBundle rebuilds its object through
 * VideoSize.a, and a logs a warning.
 */
package androidx.media3.container;

import android.os.Bundle;

import androidx.media3.common.util.Log;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.video.VideoSize;

public final class c_2 implements Bundleable.Creator {
    public static void a(int errorCode, String infoType, String log) {
        // The log argument is the tag; the message is infoType followed by errorCode, so "code "
        // and 5 give "code 5".
        Log.w(log, infoType + errorCode);
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public Bundleable fromBundle(Bundle bundle) {
        return VideoSize.a(bundle);
    }
}
