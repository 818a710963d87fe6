/*
 * Data class holding stop conditions: the three shared fields plus impressionCount, all nullable.
 */
package com.lorrafen.ads.controller.banner.config

data class StopStrategyConfigImpl(
    override val sessionTime: Long?,
    override val neededCount: Int?,
    override val levelAttempt: Int?,
    override val impressionCount: Int?
) : StopStrategyConfig
