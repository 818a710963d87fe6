/*
 * Holds close-click-ignored tracker settings as immutable constructor values, with data-class
 * equality and copy.
 */
package com.lorrafen.ads.safety.adtracker.closeclickignored.config

import com.lorrafen.ads.AdNetwork

data class CloseClickIgnoredConfigImpl(
    override val isEnabled: Boolean,

    override val timeShowMillis: Long,

    override val networks: Set<AdNetwork>
) : CloseClickIgnoredConfig
