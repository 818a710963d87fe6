/*
 * Handles the result of preparing a video player, delivered as an Either with the player on the
 * left or an exception on the right. On success it records the player's duration in the settings,
 * builds resize and skip-button managers, sets the starting volume and wraps everything in a new
 * presenter. On failure it tracks a player error code, then forwards the exception. Either way the
 * result goes to the stored callback exactly once per call.
 */
package app.vast.handlers;

import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.VastMediaFileScenario;
import com.smaato.sdk.video.vast.tracking.VastErrorTracker;
import com.smaato.sdk.video.vast.tracking.macro.PlayerState;
import com.smaato.sdk.video.vast.vastplayer.SkipButtonVisibilityManager;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VideoSettings;
import com.smaato.sdk.video.vast.vastplayer.VideoViewResizeManager;
import com.smaato.sdk.video.vast.vastplayer.exception.MalformedVideoPlayerException;
import com.smaato.sdk.video.vast.vastplayer.exception.UnsupportedVideoPlayerException;

public final class PlayerPreparedCallback implements NonNullConsumer {
    public final VastPresenterCreatedConsumer callback;
    public final PlayerDependencies dependencies;
    public final VastErrorTracker errorTracker;
    public final VastMediaFileScenario scenario;
    public final VideoSettings settings;

    /**
     * Only stores the five collaborators; all work happens in accept.
     */
    public PlayerPreparedCallback(PlayerDependencies playerDependencies, VastMediaFileScenario vastMediaFileScenario, VastErrorTracker vastErrorTracker, VastPresenterCreatedConsumer vastPresenterCreatedConsumer, VideoSettings videoSettings) {
        this.dependencies = playerDependencies;
        this.scenario = vastMediaFileScenario;
        this.errorTracker = vastErrorTracker;
        this.callback = vastPresenterCreatedConsumer;
        this.settings = videoSettings;
    }

    @Override
    public final void accept(Object obj) {
        VastErrorTracker vastErrorTracker = this.errorTracker;
        Either either = (Either) obj;
        MediaFile mediaFile = this.scenario.mediaFile;
        // A null right side is what marks success; the left side is only read on that path.
        Exception exc = (Exception) either.right();
        VastPresenterCreatedConsumer vastPresenterCreatedConsumer = this.callback;
        if (exc == null) {
            VideoPlayer videoPlayer = (VideoPlayer) Objects.requireNonNull(either.left());
            // Done before the settings reach SkipButtonVisibilityManager.create and the presenter,
            // so both receive the object already holding this player's duration.
            this.settings.updateVideoDurationMillis(videoPlayer.getDuration());
            VideoViewResizeManager resizeManager = VideoViewResizeManager.create(mediaFile);
            SkipButtonVisibilityManager skipButtonManager = SkipButtonVisibilityManager.create(this.settings);
            // Sound only when the ringer is in normal mode and video sound is enabled
            videoPlayer.setVolume(videoPlayer.getRingerMode() == 2 && this.settings.isVideoSoundOn ? 1.0f : 0.0f);
            // The presenter takes the action factory from the shared dependencies and the same
            // settings object updated above.
            vastPresenterCreatedConsumer.accept(Either.left(new com.smaato.sdk.video.vast.vastplayer.b_2(videoPlayer, resizeManager, skipButtonManager, this.dependencies.actionFactory, this.settings)));
            return;
        }
        // Rethrowing lets the catch clauses pick the error code by exception type: unsupported or
        // malformed players are tracked as 405, any other exception as 400.
        try {
            throw exc;
        } catch (UnsupportedVideoPlayerException | MalformedVideoPlayerException ignored) {
            vastErrorTracker.track(new PlayerState.Builder().setErrorCode(405).build());
        } catch (Exception ignored) {
            vastErrorTracker.track(new PlayerState.Builder().setErrorCode(400).build());
        }
        // After tracking, the original exception, not a wrapped one, is passed on as the right
        // side.
        vastPresenterCreatedConsumer.accept(Either.right(exc));
    }
}
