/*
 * Opens a click URL through LinkHandler while letting only one click be in flight at a time.
 * handleClick picks the URL, sets the clickInProgress flag, and hands the link handler two
 * runnables: ClickSuccessRunnable and InvalidUrlRunnable. Each of them clears the flag before
 * running its own callback, so the next click is accepted only after the link handler has reported
 * back.
 */
package app.vast.handlers;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.linkhandler.LinkHandler;
import com.smaato.sdk.core.linkhandler.b_2;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.vast.model.VastBeacon;
import com.smaato.sdk.video.vast.model.VideoClicks;

import java.util.concurrent.atomic.AtomicReference;

public final class ClickHandler {

    public final LinkHandler linkHandler;
    /**
     * Holds a Boolean. It is set to true when a click is handed to the link handler and reset to
     * false by either completion runnable.
     */
    public final AtomicReference clickInProgress = new AtomicReference(false);

    public final Logger logger;
    public final VideoClicks videoClicks;

    public ClickHandler(@NonNull Logger logger,
                        @NonNull LinkHandler linkHandler,
                        @Nullable VideoClicks videoClicks) {
        this.linkHandler = Objects.requireNonNull(linkHandler);
        this.logger = Objects.requireNonNull(logger);
        this.videoClicks = videoClicks;
    }

    /**
     * onSuccess is required and runs only through ClickSuccessRunnable; onFailure may be null, and
     * it is used both when the URL is rejected and when a click is already in progress.
     */
    public final void handleClick(@Nullable String url, @NonNull Runnable onSuccess, @Nullable Runnable onFailure) {
        // Without a URL, fall back to the click-through beacon
        if (TextUtils.isEmpty(url)) {
            VideoClicks videoClicks = this.videoClicks;
            VastBeacon clickThrough = videoClicks == null ? null : videoClicks.clickThrough;
            // url stays null when videoClicks or its clickThrough is null, and it is passed on to
            // the link handler unchanged.
            url = clickThrough == null ? null : clickThrough.uri;
        }

        // Only one click is handled at a time
        final AtomicReference reference = this.clickInProgress;
        if (!((Boolean) reference.get())) {
            reference.set(true);
            linkHandler.handleUrlOnBackGround(
                    url,
                    new ClickSuccessRunnable(this, onSuccess),
                    new InvalidUrlRunnable(this, onFailure, url));
        } else {
            // A second click arriving before the first completes leaves the flag as it is and
            // takes the failure path with onFailure instead of opening anything.
            Objects.onNotNull(onFailure, new b_2());
        }
    }
}
