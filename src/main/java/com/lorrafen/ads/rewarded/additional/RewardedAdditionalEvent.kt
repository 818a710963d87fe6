/*
 * Closed set of additional rewarded events, holding only a single Dismissed case.
 */
package com.lorrafen.ads.rewarded.additional

sealed class RewardedAdditionalEvent {
    object Dismissed : RewardedAdditionalEvent()
}
