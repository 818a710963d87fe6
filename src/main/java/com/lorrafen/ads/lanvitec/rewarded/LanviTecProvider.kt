/*
 * Contract for checking rewarded readiness and building per-impression rewarded ads.
 */
package com.lorrafen.ads.lanvitec.rewarded

import com.lorrafen.ads.analytics.ImpressionId

interface LanviTecProvider {
    fun isLoaded(): Boolean
    fun createInstance(impressionId: ImpressionId): LanviTecRewarded
}
