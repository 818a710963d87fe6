/*
 * Second stage of building a VAST player. It receives an Either holding either a created b_2 video
 * player (left) or an Exception (right). On success it builds the icon presenter, the companion
 * presenter and the state machine from the scenario, assembles a VastVideoPlayerPresenter, and
 * passes Either.left of it to the VastVideoPlayerCreatorConsumer callback. On failure it passes
 * the exception on as Either.right without building anything.
 */
package app.vast.handlers;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.StateMachine;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.VastScenario;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerModel;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter;
import com.smaato.sdk.video.vast.vastplayer.b_2;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class VastPresenterCreatedConsumer implements NonNullConsumer {

    public final PresenterFactoryRegistry factories;
    public final Logger logger;
    public final VastScenario scenario;
    public final VastVideoPlayerModel model;

    public final VastVideoPlayerCreatorConsumer callback;

    public VastPresenterCreatedConsumer(PresenterFactoryRegistry factoryRegistry, Logger logger, VastScenario scenario, VastVideoPlayerModel vastVideoPlayerModel, VastVideoPlayerCreatorConsumer callback) {
        this.factories = factoryRegistry;
        this.logger = logger;
        this.scenario = scenario;
        this.model = vastVideoPlayerModel;
        this.callback = callback;
    }

    @Override
    public final void accept(Object player) {
        Either player_ = (Either) player;
        PresenterFactoryRegistry factories = this.factories;

        // The result is discarded; this call only dereferences factories, so a null registry fails
        // here with NullPointerException before the callback is reached.
        factories.getClass();
        Exception createPresenterException = (Exception) player_.right();
        VastVideoPlayerCreatorConsumer callback = this.callback;

        // The right side is checked first, so an Either carrying an exception never reaches the
        // left-side cast.
        if (createPresenterException != null) {
            callback.accept(Either.right(createPresenterException));
        } else {
            b_2 videoPlayer = Objects.requireNonNull((b_2) player_.left());
            // The icon presenter uses only the scenario's media-file part, while the companion
            // presenter and the state machine take the whole scenario.
            VastElementPresenter iconPresenter = factories.iconFactory.create(logger, scenario.vastMediaFileScenario);
            VastElementPresenter companionPresenter = factories.companionFactory.create(logger, scenario);
            StateMachine<PlayerEvent, VastPlayerState> stateMachine = factories.stateMachineFactory.create(scenario);

            // The logger and model given at construction are shared by the new presenter, and the
            // same logger is also passed to both element factories.
            VastVideoPlayerPresenter presenter = new VastVideoPlayerPresenter(logger, model, companionPresenter, iconPresenter, videoPlayer, stateMachine);

            callback.accept(Either.left(presenter));
        }
    }
}
