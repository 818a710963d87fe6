/*
 * Carries the per-auction input each banner adapter receives: impression and placement.
 */
package com.lorrafen.ads.dalvavel.banner

import com.lorrafen.ads.analytics.ImpressionId

internal data class BannerDalvaVelParams(
    val impressionId: ImpressionId,
    val placement: String,
)
