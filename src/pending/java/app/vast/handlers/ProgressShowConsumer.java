/*
 * Consumer that casts its argument to VastVideoAdPlayerView and shows that view's progress
 * indicator.
 */
package app.vast.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

public final class ProgressShowConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        ((VastVideoAdPlayerView) obj).showProgressIndicator(true);
    }
}
