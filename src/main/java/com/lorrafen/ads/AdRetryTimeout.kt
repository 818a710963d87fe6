/*
 * Interface for a mutable ad config, a timeout, and per-ad-unit timeout and rate-limit queries.
 */
package com.lorrafen.ads

import com.lorrafen.ads.config.AdConfig

interface AdRetryTimeout {

    var config: AdConfig

    val timeout: Long

    fun getTimeout(adUnit: String): Long

    fun getTimeoutUntilLimitEnds(adUnit: String): Long

    fun isBlockedByRateLimit(adUnit: String): Boolean

}
