/*
 * Consumer that casts the incoming object to VastVideoAdPlayerView and passes it to the static
 * VastVideoPlayerPresenter.d.
 */
package app.vast.handlers;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

public final class PresenterViewBinderD implements Consumer {
    @Override
    public final void accept(Object obj) {
        VastVideoPlayerPresenter.d((VastVideoAdPlayerView) obj);
    }
}
