/*
 * Consumer that sets the mute icon on a VideoPlayerView from the muted flag fixed at construction.
 */
package app.vast.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

public final class MuteIconUpdater implements Consumer {

    /**
     * Passed unchanged to changeMuteIcon on every accept.
     */
    public final boolean muted;

    public MuteIconUpdater(boolean muted) {
        this.muted = muted;
    }

    @Override
    public final void accept(Object videoPlayerView) {
        boolean muted = this.muted;
        ((VideoPlayerView) videoPlayerView).changeMuteIcon(muted);
    }
}
