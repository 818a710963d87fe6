/*
 * Consumer that casts its argument to VastVideoAdPlayerView and hides its progress indicator by
 * passing false.
 */
package app.vast.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

public final class HideProgressIndicatorConsumer implements Consumer {
    @Override
    public final void accept(Object playerView) {
        ((VastVideoAdPlayerView) playerView).showProgressIndicator(false);
    }
}
