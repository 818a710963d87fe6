/*
 * Consumer that reports a start event with fixed coordinates to the VastVideoPlayer event listener
 * it receives.
 */
package app.vast.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;

public final class StartConsumer implements Consumer {
    public final float startX;
    public final float startY;

    /**
     * Coordinates are captured once here and reused for every accept call.
     */
    public StartConsumer(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public final void accept(Object obj) {
        ((VastVideoPlayer.EventListener) obj).onStart(this.startX, this.startY);
    }
}
