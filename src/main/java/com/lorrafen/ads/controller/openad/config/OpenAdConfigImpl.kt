/*
 * Carries the open-ad settings as a data class, which gives it value equality, copy and toString.
 */
package com.lorrafen.ads.controller.openad.config

data class OpenAdConfigImpl(
    override val isEnabled: Boolean,
    override val adUnitId: String,
    override val retryStrategy: List<Long>,
) : OpenAdConfig
