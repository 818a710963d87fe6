/*
 * Turns volume changes from the VideoPlayer into a mute state. It then refreshes the mute icon on
 * the presenter's view and notifies the presenter's listener, using MuteIconUpdater and
 * MuteStateNotifier.
 */
package app.vast.handlers;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.vastplayer.b_2;

public final class VolumeChangeListener implements VideoPlayer.OnVolumeChangeListener {

    public final b_2 presenter;

    public VolumeChangeListener(b_2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onVolumeChanged(float volume) {
        boolean muted;

        // Only an exact 0.0 counts as muted; any other value, such as 0.01, counts as unmuted.
        if (volume == 0.0F) {
            muted = true;
        } else {
            muted = false;
        }

        b_2 presenter = this.presenter;
        // Both steps go through Objects.onNotNull: the view taken from presenter.g.get() and the
        // listener in presenter.e are each used only if present, and each is handled on its own.
        Objects.onNotNull((VideoPlayerView) presenter.g.get(), new MuteIconUpdater(muted));
        Objects.onNotNull(presenter.e, new MuteStateNotifier(muted));
    }
}
