/*
 * Consumer that pushes one playback position to a VideoPlayerView and lets the presenter's
 * SkipButtonVisibilityManager react to it.
 */
package app.vast.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.SkipButtonVisibilityManager;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.vastplayer.b_2;

public final class ProgressBarUpdater implements Consumer {

    public final b_2 presenter;
    public final long duration;
    public final long position;

    /**
     * The constructor takes position before duration, the reverse of the field order.
     */
    public ProgressBarUpdater(b_2 presenter, long position, long duration) {
        this.presenter = presenter;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public final void accept(Object playerView) {
        VideoPlayerView videoPlayerView = (VideoPlayerView) playerView;

        b_2 presenter = this.presenter;
        SkipButtonVisibilityManager skipButtonVisibilityManager = presenter.c;
        long position = this.position;

        // The bar is updated first, so it is drawn on both branches below.
        videoPlayerView.updateProgressBar(position, this.duration);

        // When presenter.f is false, the manager gets the position, for example
        // onProgressChange(5000, view) after updateProgressBar(5000, 15000). When it is true,
        // onVideoComplete is called and the position is not passed.
        if (!presenter.f) {
            skipButtonVisibilityManager.onProgressChange(position, videoPlayerView);
        } else {
            skipButtonVisibilityManager.onVideoComplete(videoPlayerView);
        }
    }
}
