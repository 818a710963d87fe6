/*
 * Deferred task that picks one of two actions by its kind code: it either hands a media source to
 * a preload manager, or reports an exception as an audio sink error to a listener reached through
 * an error holder.
 */
package mraid;

import androidx.media3.exoplayer.source.MediaSource;

import io.bidmachine.media3.exoplayer.d;

import util.ErrorReporter;

import audio.AudioSinkErrorHolder;

public final /* synthetic */ class a_2 implements Runnable {
    public final /* synthetic */ int b;
    public final /* synthetic */ Object c;
    public final /* synthetic */ Object d;

    public /* synthetic */ a_2(int kind, Object first, Object second) {
        this.b = kind;
        this.c = first;
        this.d = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.b;
        Object second = this.d;
        Object first = this.c;
        // Kind 0 selects the preload call; every other value, such as 1, falls to the audio-error
        // branch.
        switch (kind) {
            case 0:
                BasePreloadManager.a((BasePreloadManager) first, (MediaSource) second);
                return;
            default:
                AudioSinkErrorHolder audioSinkErrorHolder = (AudioSinkErrorHolder) first;
                Exception exception = (Exception) second;
                d.a_2 listener = audioSinkErrorHolder.listener;
                int level = ErrorReporter.level;
                listener.this$0.s.onAudioSinkError(exception);
                return;
        }
    }
}
