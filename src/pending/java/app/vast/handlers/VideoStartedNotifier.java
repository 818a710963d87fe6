/*
 * Consumer that reports a video start to a VideoAdViewFactory.VideoPlayerListener. It passes the
 * stored duration and volume, plus a PlayerModelCallback built from the stored model with the
 * argument 1. Each accept creates a new callback object, so no callback is shared between
 * listeners.
 */
package app.vast.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.ad.VideoAdViewFactory;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerModel;

import app.player.PlayerModelCallback;

public final class VideoStartedNotifier implements Consumer {

    public final float duration;
    public final VastVideoPlayerModel model;
    public final float volume;

    /**
     * The arguments come in the order model, duration, volume, and they are stored unchanged.
     */
    public VideoStartedNotifier(VastVideoPlayerModel model, float duration,
                                float volume) {
        this.model = model;
        this.duration = duration;
        this.volume = volume;
    }

    @Override
    public final void accept(final Object listener) {
        ((VideoAdViewFactory.VideoPlayerListener) listener).onVideoStarted(duration, volume, new PlayerModelCallback(this.model, 1));
    }
}
