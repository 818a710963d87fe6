/*
 * Immutable bundle of the link handler and the event and beacon tracker creators used for
 * tracking.
 */
package app.vast.handlers;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.linkhandler.LinkHandler;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.vast.tracking.VastBeaconTrackerCreator;
import com.smaato.sdk.video.vast.tracking.VastEventTrackerCreator;

public final class TrackingConfig {
    public final VastBeaconTrackerCreator beaconTracker;
    public final VastEventTrackerCreator eventTracker;
    public final LinkHandler linkHandler;
    public final boolean initialized;

    /**
     * Each argument passes through Objects.requireNonNull before being stored.
     */
    public TrackingConfig(@NonNull LinkHandler linkHandler, @NonNull VastEventTrackerCreator vastEventTrackerCreator, @NonNull VastBeaconTrackerCreator vastBeaconTrackerCreator) {
        this.linkHandler = Objects.requireNonNull(linkHandler);
        this.eventTracker = Objects.requireNonNull(vastEventTrackerCreator);
        this.beaconTracker = Objects.requireNonNull(vastBeaconTrackerCreator);
        // Set only here, so every constructed instance reports true.
        this.initialized = true;
    }
}
