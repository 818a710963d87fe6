/*
 * Attaches a VideoPlayerView to the stored presenter: the presenter keeps a weak reference to the
 * view, the view gets the presenter, and the mute icon is set from the player's current volume.
 */
package app.vast.handlers;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

import java.lang.ref.WeakReference;

public final class ViewAttachConsumer implements Consumer {
    public final com.smaato.sdk.video.vast.vastplayer.b_2 presenter;

    public ViewAttachConsumer(com.smaato.sdk.video.vast.vastplayer.b_2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        com.smaato.sdk.video.vast.vastplayer.b_2 presenter = this.presenter;
        VideoPlayerView videoPlayerView = (VideoPlayerView) obj;
        // A WeakReference does not keep the view reachable, so the presenter alone does not
        // prevent the view from being collected.
        presenter.g = new WeakReference<>(videoPlayerView);
        videoPlayerView.setVideoPlayerPresenter(presenter);
        // The icon shows muted only when the volume is exactly 0.0.
        videoPlayerView.changeMuteIcon(presenter.a.getCurrentVolume() == 0.0f);
        Objects.onNotNull(presenter.i, new com.smaato.sdk.richmedia.widget.m(videoPlayerView, 1));
    }
}
