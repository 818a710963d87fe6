package com.lorrafen.ads.rewarded

import kotlinx.coroutines.flow.Flow

/**
 * Rewarded calls of the ads component, as the Unity plugin makes them.
 */
interface RewardedApi {

    fun enableRewarded()

    fun disableRewarded()

    fun isRewardedCached(placement: String): Boolean

    /**
     * @return false if there is no ad to show.
     */
    fun showRewarded(placement: String): Boolean

    /**
     * State codes: 0 idle, 1 cached, 2 shown, 3 clicked, 4 completed, 5 closed.
     */
    fun rewardedState(): Flow<Int>
}
