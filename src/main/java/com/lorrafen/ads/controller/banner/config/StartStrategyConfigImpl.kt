/*
 * Data class holding the start conditions; all three fields are nullable.
 */
package com.lorrafen.ads.controller.banner.config

data class StartStrategyConfigImpl(
    override val sessionTime: Long?,
    override val neededCount: Int?,
    override val levelAttempt: Int?
) : StartStrategyConfig
