/*
 * Adds creation of rewarded ad instances, each tied to an impression id.
 */
package com.lorrafen.ads.lanvitec

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.lanvitec.rewarded.LanviTecRewarded

interface LanviTecRewardedManager : LanviTecManager {

    fun createRewarded(impressionId: ImpressionId): LanviTecRewarded
}
