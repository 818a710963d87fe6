package com.lorrafen.ads.safety.adtracker.clickthroughignored.config

import com.lorrafen.ads.AdNetwork

/**
 * Settings for ignored click-through tracking; user clicks are tracked only after the ad shows for
 * timeShowMillis.
 */
interface ClickThroughIgnoredConfig {
    /**
     * Provides flag about module state (enabled / disabled).
     */
    val isEnabled: Boolean

    /**
     * Provides minimum display time for ad when we should start track user clicks.
     */
    val timeShowMillis: Long

    /**
     * Provides set of ad networks with enabled tracking.
     */
    val networks: Set<@JvmSuppressWildcards AdNetwork>
}
