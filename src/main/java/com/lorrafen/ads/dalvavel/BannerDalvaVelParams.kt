/*
 * Inputs for one banner auction: the impression, the request price already computed, and the
 * placement name.
 */
package com.lorrafen.ads.dalvavel

import com.lorrafen.ads.analytics.ImpressionId

internal data class BannerDalvaVelParams(
    val impressionId: ImpressionId,
    val price: Double,
    val placement: String
)
