/*
 * Defers one of four static calls that hand a single value to an owner object, chosen by kind.
 * Kind 0 passes a String to ActivityHandler.o. Kind 1 passes an initialization configuration to
 * k.n. Kind 2 passes DecoderCounters to the video EventDispatcher's c. Any other kind passes a
 * Bitmap to PNBitmapDownloader.a.
 */
package com.adjust.sdk;

import android.graphics.Bitmap;

import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import net.pubnative.lite.sdk.utils.PNBitmapDownloader;

public final class ValueActionRunnable implements Runnable {

    public final int kind;
    public final Object arg1;
    public final Object arg2;

    public ValueActionRunnable(int kind, Object arg1, Object arg2) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                ActivityHandler handler = (ActivityHandler) this.arg1;
                // ActivityHandler.o takes the string first and the handler second, so arg2
                // precedes arg1 here.
                ActivityHandler.o((String) this.arg2, handler);
                return;
            case 1:
                com.applovin.impl.sdk.k.n((com.applovin.impl.sdk.k) this.arg1, (AppLovinSdkInitializationConfiguration) this.arg2);
                return;
            case 2:
                VideoRendererEventListener.EventDispatcher.c(
                        (VideoRendererEventListener.EventDispatcher) this.arg1,
                        (DecoderCounters) this.arg2);
                return;
            // Kind 3 and every other value outside 0 to 2 reach this branch.
            default:
                PNBitmapDownloader.a((PNBitmapDownloader) this.arg1, (Bitmap) this.arg2);
                return;
        }
    }
}
