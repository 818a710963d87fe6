/*
 * Inputs for one interstitial auction: the host activity, the impression and the request price,
 * already computed and never null.
 */
package com.lorrafen.ads.dalvavel

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionId

internal data class InterDalvaVelParams(
    val activity: Activity,
    val impressionId: ImpressionId,
    val price: Double
)
