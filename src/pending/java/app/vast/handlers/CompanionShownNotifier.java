/*
 * Consumer that casts its argument to VastVideoPlayer.EventListener and reports that the companion
 * was shown.
 */
package app.vast.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;

public final class CompanionShownNotifier implements Consumer {
    @Override
    public final void accept(Object listener) {
        ((VastVideoPlayer.EventListener) listener).onCompanionShown();
    }
}
