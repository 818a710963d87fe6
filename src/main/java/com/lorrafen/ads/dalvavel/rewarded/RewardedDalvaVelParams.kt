/*
 * Bundles the activity and impression id that rewarded adapters receive.
 */
package com.lorrafen.ads.dalvavel.rewarded

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionId

internal data class RewardedDalvaVelParams(
    val activity: Activity,
    val impressionId: ImpressionId
)
