/*
 * Adapts VastVideoPlayerCreator.a to a NonNullConsumer. accept casts its argument to Either and
 * hands it to that static method together with the creator, the logger and the callback captured
 * at construction. VastPresenterCreatedConsumer feeds it either Either.left of a presenter or
 * Either.right of an exception.
 */
package app.vast.handlers;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerCreator;

public final class VastVideoPlayerCreatorConsumer implements NonNullConsumer {
    public final VastVideoPlayerCreator creator;
    public final Logger logger;
    public final NonNullConsumer callback;

    public VastVideoPlayerCreatorConsumer(final VastVideoPlayerCreator creator,
                                          final Logger logger,
                                          final NonNullConsumer callback) {
        this.creator = creator;
        this.logger = logger;
        this.callback = callback;
    }

    @Override
    public final void accept(final Object result) {
        // Anything other than an Either throws ClassCastException here.
        VastVideoPlayerCreator.a(this.creator, this.logger, this.callback, (Either) result);
    }
}
