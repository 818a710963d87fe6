/*
 * Builds LanviTecRewarded ads from dependencies copied once out of the provider DI, and reports
 * readiness by asking the LanviTec API whether a rewarded ad can be shown. Each createInstance
 * call makes fresh impression data, a new no-op logger and a new ad that shares the API and
 * session tracker with every other instance.
 */
package com.lorrafen.ads.lanvitec.rewarded

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionDataImpl
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.lanvitec.rewarded.di.LanviTecRewardedProviderDi

class LanviTecProviderImpl(
    di: LanviTecRewardedProviderDi
) : LanviTecProvider {

    private val calendar = di.calendar
    private val lanviTec = di.lanviTec
    private val sessionTracker = di.sessionTracker

    override fun isLoaded(): Boolean {
        return lanviTec.isRewardedReadyToShow()
    }

    override fun createInstance(impressionId: ImpressionId): LanviTecRewarded {
        // Revenue is zero and the ad unit empty; the two timestamps come from separate clock
        // reads and may differ slightly.
        val impressionData = ImpressionDataImpl(
            AdType.REWARDED,
            impressionId,
            revenue = 0.0,
            loadedTimestamp = calendar.nowTimestamp(),
            requestedTimestamp = calendar.nowTimestamp(),
            network = AdNetwork.LanviTec,
            adUnit = ""
        )

        // Each returned ad subscribes to the API's rewarded event stream on construction, so
        // callers must call destroy to end that subscription.
        return LanviTecRewarded(
            impressionData,
            lanviTec,
            LanviTecRewardedLogger(),
            sessionTracker
        )
    }
}
