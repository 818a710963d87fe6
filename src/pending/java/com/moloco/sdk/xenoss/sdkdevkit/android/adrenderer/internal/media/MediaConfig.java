/*
 * Immutable media download settings: chunk size, whether streaming is on, and the minimum playable
 * duration in seconds required on timeout. equals compares only these three fields, while hashCode
 * and toString also include the fixed cache clean-up limit, which is the same constant for every
 * instance and so never separates two configs.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.graphics.colorspace.x_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class MediaConfig {
    public final int chunkSize;
    public final boolean isStreamingEnabled;
    public final double minStreamingPlayableDurationOnTimeoutSecs;

    public MediaConfig(int chunkSize, boolean isStreamingEnabled, double minStreamingPlayableDurationOnTimeoutSecs) {
        this.chunkSize = chunkSize;
        this.isStreamingEnabled = isStreamingEnabled;
        this.minStreamingPlayableDurationOnTimeoutSecs = minStreamingPlayableDurationOnTimeoutSecs;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof MediaConfig)) return false;
        MediaConfig otherConfig = (MediaConfig) other;
        // Double.compare is used instead of == so that two NaN durations count as equal and 0.0
        // and -0.0 count as different.
        return chunkSize == otherConfig.chunkSize &&
               isStreamingEnabled == otherConfig.isStreamingEnabled &&
               Double.compare(minStreamingPlayableDurationOnTimeoutSecs, otherConfig.minStreamingPlayableDurationOnTimeoutSecs) == 0;
    }

    @Override
    public int hashCode() {
        // 209715200 is the fixed 200 MB media cache disk clean-up limit
        return Integer.hashCode(209715200) +
               x_2.a(
                   androidx.compose.animation.n_2.a(
                       Integer.hashCode(chunkSize) * 31,
                       31,
                       isStreamingEnabled
                   ),
                   31,
                   minStreamingPlayableDurationOnTimeoutSecs
               );
    }

    @NotNull
    @Override
    public String toString() {
        // The limit is printed as a literal, so changing the constant in hashCode does not update
        // this text.
        return "MediaConfig(chunkSize=" + chunkSize +
               ", isStreamingEnabled=" + isStreamingEnabled +
               ", minStreamingPlayableDurationOnTimeoutSecs=" + minStreamingPlayableDurationOnTimeoutSecs +
               ", mediaCacheDiskCleanUpLimit=209715200)";
    }
}
