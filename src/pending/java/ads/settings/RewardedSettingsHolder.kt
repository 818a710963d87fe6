package ads.settings

import com.lorrafen.ads.AdType
import pacing.RewardedCapConfig
import placement.RewardedPlacementStore

/**
 * Holder for rewarded ad-specific settings components.
 * Contains placement store and pacing configuration.
 */
class RewardedSettingsHolder {
    val rewardedPlacementStore: RewardedPlacementStore = RewardedPlacementStore()
    /**
     * Uses 15000L, where interstitial pacing in AdSettingsFactory uses 10000L.
     */
    val rewardedPacing: RewardedCapConfig = RewardedCapConfig(AdType.REWARDED, 15000L, 1.0, 1.0)
}
