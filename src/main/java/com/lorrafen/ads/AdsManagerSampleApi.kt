/*
 * Exposes the rewarded controller's sample interface to sample code; the value may be null.
 */
package com.lorrafen.ads

import com.lorrafen.SampleApi
import com.lorrafen.ads.controller.rewarded.RewardedControllerSampleApi

@SampleApi
interface AdsManagerSampleApi {
    val rewardedController: RewardedControllerSampleApi?
}
