/*
 * Deferred task dispatched by kind: kind 0 passes a Timeline to a PreloadMediaSource, while any
 * other kind forwards a sink event from an audio renderer's sink listener to that renderer's error
 * holder.
 */
package mraid;

import android.os.Handler;

import androidx.media3.common.Timeline;

import audio.AudioRenderer;
import audio.AudioSinkErrorHolder;
import audio.AudioSinkListener;
import audio.SinkEvent;
import audio.SinkEventTask;

public final /* synthetic */ class h_2 implements Runnable {
    public final /* synthetic */ int b;
    public final /* synthetic */ Object c;
    public final /* synthetic */ Object d;

    public /* synthetic */ h_2(int kind, Object first, Object second) {
        this.b = kind;
        this.c = first;
        this.d = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.b) {
            case 0:
                PreloadMediaSource.e((PreloadMediaSource) this.c, (Timeline) this.d);
                return;
            default:
                AudioSinkListener audioSinkListener = (AudioSinkListener) this.c;
                SinkEvent sinkEvent = (SinkEvent) this.d;
                // The listener is cast to AudioRenderer.SinkListener to reach its outer renderer's
                // errorHolder; any other listener type throws ClassCastException.
                AudioSinkErrorHolder audioSinkErrorHolder = ((AudioRenderer.SinkListener) audioSinkListener).this$0.errorHolder;
                Handler handler = audioSinkErrorHolder.handler;
                // With no handler the event is dropped; otherwise it is delivered on the handler's
                // thread, not here.
                if (handler != null) {
                    handler.post(new SinkEventTask(audioSinkErrorHolder, sinkEvent));
                    return;
                }
                return;
        }
    }
}
