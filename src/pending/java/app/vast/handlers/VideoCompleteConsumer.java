/*
 * Consumer that notifies the given VastVideoPlayer event listener that the video has completed.
 */
package app.vast.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;

public final class VideoCompleteConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        ((VastVideoPlayer.EventListener) obj).onComplete();
    }
}
