/*
 * Main controller outcomes: a load with an optional price, or no fill.
 */
package com.lorrafen.ads.rewarded.additional

sealed class RewardedMainControllerEvent {
    data class Loaded(val price: Double?) : RewardedMainControllerEvent()
    object NoFill : RewardedMainControllerEvent()
}
