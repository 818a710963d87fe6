package com.lorrafen.ads.safety.adtracker.closeclickignored.config

import com.lorrafen.ads.AdNetwork

/**
 * Settings for one tracker instance; SafetyConfig keeps separate ones per ad format.
 */
interface CloseClickIgnoredConfig {

    /**
     * If tracker enabled or not
     */
    val isEnabled: Boolean

    /**
     * Show time in msec
     */
    val timeShowMillis: Long

    /**
     * Set of ad networks
     */
    val networks: Set<AdNetwork>
}
