/*
 * Adds a mutable config and a revenue stream to the public rewarded controller and AdController.
 */
package com.lorrafen.ads.controller.rewarded

import com.lorrafen.ads.controller.AdController
import com.lorrafen.ads.controller.rewarded.config.RewardedConfig
import io.reactivex.Observable

interface RewardedControllerExt : RewardedController, AdController {
    var config: RewardedConfig
    val revenueObservable: Observable<Double>
}
