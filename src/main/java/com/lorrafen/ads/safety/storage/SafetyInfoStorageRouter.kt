package com.lorrafen.ads.safety.storage

import com.lorrafen.ads.safety.model.SafetyInfo

/**
 * SafetyInfo storage router used in network acceptors to post updates into corresponding [SafetyInfoStorage]
 */
class SafetyInfoStorageRouter(
    private val bannerStorage: SafetyInfoStorage,
    private val interstitialStorage: SafetyInfoStorage,
    private val rewardedStorage: SafetyInfoStorage
) {

    fun put(safetyInfo: SafetyInfo) {
        // Any adType other than these three is dropped without a log. Each target storage keeps
        // one entry per network.
        when (safetyInfo.adType.value) {
            "interstitial" -> interstitialStorage.put(safetyInfo)
            "rewarded" -> rewardedStorage.put(safetyInfo)
            "banner" -> bannerStorage.put(safetyInfo)
        }
    }

}
