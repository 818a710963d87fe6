/*
 * Defers one of four calls that pass an object and a value, usually an exception, to a handler
 * chosen by kind. Kinds 0 to 2 call static methods on ActivityHandler, the video EventDispatcher
 * and PNBitmapDownloader. Any other kind reports an audio codec error through an
 * AudioSinkErrorHolder's listener. Both arguments are cast per branch, so they must match the
 * kind.
 */
package com.adjust.sdk;

import com.google.android.exoplayer2.video.VideoRendererEventListener;

import io.bidmachine.media3.exoplayer.d;

import net.pubnative.lite.sdk.utils.PNBitmapDownloader;

import audio.AudioSinkErrorHolder;
import playback.ErrorReporter;

public final class ErrorActionRunnable implements Runnable {

    public final int kind;
    public final Object arg1;
    public final Object arg2;

    public ErrorActionRunnable(int kind, Object arg1, Object arg2) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        int kind = this.kind;
        Object arg1 = this.arg1;
        Object arg2 = this.arg2;

        switch (kind) {
            case 0:
                // Kind 0 is the only branch whose second argument is a subscription object rather
                // than an exception.
                ActivityHandler.E((ActivityHandler) arg1, (AdjustPlayStoreSubscription) arg2);
                return;
            case 1:
                VideoRendererEventListener.EventDispatcher.b(
                        (VideoRendererEventListener.EventDispatcher) arg1,
                        (Exception) arg2);
                return;
            case 2:
                PNBitmapDownloader.b((PNBitmapDownloader) arg1, (Exception) arg2);
                return;
            // Kind 3 and any other value outside 0 to 2 reach this branch; it ends the switch
            // without an explicit return.
            default:
                AudioSinkErrorHolder holder = (AudioSinkErrorHolder) arg1;
                Exception exception = (Exception) arg2;

                d.a_2 listener = holder.listener;
                int uniqueId = ErrorReporter.uniqueId;

                // The exception is passed unchanged to onAudioCodecError on the object reached
                // through the listener's enclosing instance.
                listener.this$0.s.onAudioCodecError(exception);
        }
    }
}
