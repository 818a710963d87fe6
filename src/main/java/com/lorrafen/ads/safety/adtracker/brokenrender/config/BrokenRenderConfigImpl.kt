/*
 * Immutable value holder for BrokenRenderConfig; as a data class it gets equality and copy over
 * all three fields.
 */
package com.lorrafen.ads.safety.adtracker.brokenrender.config

import com.lorrafen.ads.AdNetwork

data class BrokenRenderConfigImpl(
    override val isEnabled: Boolean,
    override val timeShowMillis: Long,
    override val networks: Set<AdNetwork>
) : BrokenRenderConfig
