/*
 * Consumer that reads the held player's duration and current volume and passes both to f0 on the
 * listener given to accept.
 */
package app.vast.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayer;

public final class DurationVolumeConsumer implements Consumer {
    public final VideoPlayer player;

    public DurationVolumeConsumer(VideoPlayer videoPlayer) {
        this.player = videoPlayer;
    }

    /**
     * Both values are read when accept runs, not when the consumer is built, so they reflect the
     * player's state at call time.
     */
    @Override
    public final void accept(Object obj) {
        ((com.smaato.sdk.video.vast.vastplayer.b_2.a_2) obj).f0(this.player.getDuration(), this.player.getCurrentVolume());
    }
}
