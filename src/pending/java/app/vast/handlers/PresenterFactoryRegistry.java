/*
 * Bundles the four collaborators needed to build a VastVideoPlayerPresenter.
 * VastPresenterCreatedConsumer reads the icon factory, the companion factory and the state-machine
 * factory from it, once per created player. The instance is immutable after construction.
 */
package app.vast.handlers;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerStateMachineFactory;
import com.smaato.sdk.video.vast.widget.companion.CompanionPresenterFactory;
import com.smaato.sdk.video.vast.widget.icon.IconPresenterFactory;

public final class PresenterFactoryRegistry {
    public final PlayerDependencies dependency;
    public final CompanionPresenterFactory companionFactory;
    public final IconPresenterFactory iconFactory;
    public final VastVideoPlayerStateMachineFactory stateMachineFactory;

    /**
     * Each argument goes through Objects.requireNonNull before it is stored in its final field.
     */
    public PresenterFactoryRegistry(@NonNull PlayerDependencies dependency,
                                    @NonNull CompanionPresenterFactory companionFactory,
                                    @NonNull IconPresenterFactory iconFactory,
                                    @NonNull VastVideoPlayerStateMachineFactory stateMachineFactory) {
        this.dependency = Objects.requireNonNull(dependency);
        this.companionFactory = Objects.requireNonNull(companionFactory);
        this.iconFactory = Objects.requireNonNull(iconFactory);
        this.stateMachineFactory = Objects.requireNonNull(stateMachineFactory);
    }
}
