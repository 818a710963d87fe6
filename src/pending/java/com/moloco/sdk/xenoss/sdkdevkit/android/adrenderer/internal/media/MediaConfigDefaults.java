/*
 * Fallback media settings: 500 × 1024 = 512000-byte chunks, streaming off, and a 1.0 s minimum
 * playable duration.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import org.jetbrains.annotations.NotNull;

public final class MediaConfigDefaults {
    @NotNull
    public static final MediaConfig DEFAULT = new MediaConfig(
        500 * 1024,
        false,
        1.0
    );
}
