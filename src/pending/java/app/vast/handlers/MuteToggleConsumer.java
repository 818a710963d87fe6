/*
 * Consumer that flips the mute state of the player held in the presenter's field a by switching
 * its volume between silent and full.
 */
package app.vast.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayer;

public final class MuteToggleConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        com.smaato.sdk.video.vast.vastplayer.b_2 presenter = (com.smaato.sdk.video.vast.vastplayer.b_2) obj;
        VideoPlayer player = presenter.a;
        // Any non-zero volume becomes 0.0, and exactly 0.0 becomes 1.0: a volume of 0.3 mutes, a
        // muted player returns to full volume.
        float f = 1.0f;
        if (player.getCurrentVolume() != 0.0f) {
            f = 0.0f;
        }
        player.setVolume(f);
    }
}
