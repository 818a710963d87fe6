package com.lorrafen.ads.safety.adtracker.brokenrender.config

import com.lorrafen.ads.AdNetwork

/**
 * Settings for broken render tracking; only ads from the listed networks are tracked.
 */
interface BrokenRenderConfig {

    /**
     * Provides flag about module state (enabled / disabled).
     */
    val isEnabled: Boolean

    /**
     * Provides minimum display time for ad when we should start track broken render.
     */
    val timeShowMillis: Long

    /**
     * Provides set of ad networks with enabled tracking.
     */
    val networks: Set<@JvmSuppressWildcards AdNetwork>
}
