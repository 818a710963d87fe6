/*
 * Builds and sends the ad ANR and ad crash events. Both attach web view info and either the given
 * safety info or a type marker saying no ad was showing. The ANR event also adds the current
 * screen and reads RAM and disk info live from Stability. The crash event takes its memory info
 * from the passed crash data and adds the load state of the banner, interstitial and rewarded
 * controllers.
 */
package com.lorrafen.ads.analytics.stability

import com.lorrafen.ads.analytics.stability.data.CrashMemoryData
import com.lorrafen.ads.controller.analytics.AdControllerLoadStateInfo
import com.lorrafen.ads.safety.model.SafetyInfo
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.provider.AnalyticsInfoProvider
import com.lorrafen.stability.Stability
import com.lorrafen.web.analytics.provider.WebViewInfoProvider

class StabilityLoggerImpl(
    private val screenNameProvider: AnalyticsInfoProvider,
    private val webViewInfoProvider: WebViewInfoProvider,
    private val analytics: AnalyticsEventConsumer,
    private val stability: Stability
) : StabilityLogger {

    override fun logAdAnr(safetyInfo: SafetyInfo?) {
        Event.Builder(EVENT_AD_ANR)
            .also {
                screenNameProvider.attachToEvent(it)
                webViewInfoProvider.attachToEvent(it)
                attachToEvent(safetyInfo, it)
                // The RAM and disk figures are read at the moment the ANR is logged.
                stability.getRamInfo().attachToEvent(it)
                stability.getDiskInfo().attachToEvent(it)
            }
            .build()
            .send(analytics)
    }

    override fun logAdCrash(
        showingAdInfo: SafetyInfo?,
        crashMemoryData: CrashMemoryData?,
        bannerLoadStateInfo: AdControllerLoadStateInfo?,
        interstitialLoadStateInfo: AdControllerLoadStateInfo?,
        rewardedLoadStateInfo: AdControllerLoadStateInfo?
    ) {
        Event.Builder(EVENT_AD_CRASH)
            .also {
                attachToEvent(showingAdInfo, it)
                webViewInfoProvider.attachToEvent(it)
                // Each optional part is skipped when it is null, so a crash with no captured data
                // is still sent with the remaining parameters.
                crashMemoryData?.ramInfo?.attachToEvent(it)
                crashMemoryData?.diskInfo?.attachToEvent(it)
                bannerLoadStateInfo?.attachToEvent(it)
                interstitialLoadStateInfo?.attachToEvent(it)
                rewardedLoadStateInfo?.attachToEvent(it)
            }
            .build()
            .send(analytics)
    }

    private fun attachToEvent(
        safetyInfo: SafetyInfo?,
        eventBuilder: Event.Builder
    ) {
        // When safety info is missing, type is set to no, so events sent while no ad was showing
        // are still marked.
        if (safetyInfo != null) {
            safetyInfo.attachToEvent(eventBuilder)
        } else {
            eventBuilder.set(TYPE, TYPE_NO_AD)
        }
    }
}

private const val EVENT_AD_CRASH = "ad_crash"
private const val EVENT_AD_ANR = "ad_anr"
private const val TYPE = "type"
private const val TYPE_NO_AD = "no"
