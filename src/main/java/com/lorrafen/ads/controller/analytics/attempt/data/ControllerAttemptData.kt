/*
 * Groups the per-provider results of one controller attempt under its ad type and impression id.
 * The Builder appends AdProviderData entries in call order, and build wraps them with both ids.
 */
package com.lorrafen.ads.controller.analytics.attempt.data

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId

data class ControllerAttemptData(
    val adType: AdType,
    val impressionId: ImpressionId,
    val adProvidersData: List<AdProviderData>
) {

    class Builder(private val adType: AdType, private val impressionId: ImpressionId) {

        private val adProvidersData = mutableListOf<AdProviderData>()

        fun addAdProviderData(providerData: AdProviderData): Builder {
            adProvidersData.add(providerData)
            return this
        }

        fun build(): ControllerAttemptData {
            return ControllerAttemptData(adType, impressionId, adProvidersData)
        }
    }

}
