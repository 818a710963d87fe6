/*
 * Forwards each MediaPlayer buffering update, with its buffered percentage, to Rm.a together with
 * the held player state, so Rm.a handles every update.
 */
package app.bridge;

import android.media.MediaPlayer;

import com.inmobi.media.Rm;
import com.inmobi.media.o9_2;
import com.inmobi.media.p9_2;

public final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    public final o9_2 playerState;

    /**
     * The p9_2 argument is kept under its o9_2 type.
     */
    public BufferingListener(p9_2 playerState) {
        this.playerState = playerState;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        Rm.a(playerState, mediaPlayer, i);
    }
}
