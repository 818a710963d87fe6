/*
 * Serves the manager contract through the rewarded provider taken from the DI holder, so only
 * rewarded ads are supported.
 */
package com.lorrafen.ads.lanvitec

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.lanvitec.di.LanviTecManagerDi
import com.lorrafen.ads.lanvitec.rewarded.LanviTecProvider
import com.lorrafen.ads.lanvitec.rewarded.LanviTecRewarded
import com.lorrafen.ads.log.AdsLog

class LanviTecManagerImpl(
        di: LanviTecManagerDi
) : LanviTecManagerExt {

    private val rewardedProvider: LanviTecProvider = di.rewardedProvider

    override fun isLoaded(adType: AdType): Boolean {
        return when (adType) {
            AdType.REWARDED -> rewardedProvider.isLoaded()

            else -> {
                AdsLog.e("LanviTecManager#isLoaded unknown adType $adType")
                false
            }
        }
    }

    /**
     * Each call delegates to the provider for a new rewarded instance.
     */
    override fun createRewarded(impressionId: ImpressionId): LanviTecRewarded {
        return rewardedProvider.createInstance(impressionId)
    }

}
