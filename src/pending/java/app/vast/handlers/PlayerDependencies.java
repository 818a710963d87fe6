/*
 * Immutable holder that pairs a video player preparer with a repeatable action factory so both can
 * be passed as one dependency.
 */
package app.vast.handlers;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.vast.vastplayer.RepeatableActionFactory;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerPreparer;

public final class PlayerDependencies {
    public final VideoPlayerPreparer preparer;
    /**
     * Later passed into each new presenter built after a successful preparation.
     */
    public final RepeatableActionFactory actionFactory;

    /**
     * Each argument goes through Objects.requireNonNull before it is stored.
     */
    public PlayerDependencies(@NonNull VideoPlayerPreparer preparer, @NonNull RepeatableActionFactory actionFactory) {
        this.preparer = Objects.requireNonNull(preparer);
        this.actionFactory = Objects.requireNonNull(actionFactory);
    }
}
