/*
 * Declares rewarded loading through the mediator, shaped like interstitial loading: an Activity,
 * an impression id and an optional bid, yielding one Rx result.
 */
package com.lorrafen.ads.mediator

import android.app.Activity

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.networks.mopub.mediator.rewarded.RewardedProviderResult

import io.reactivex.Single

internal interface MediatorRewardedManager :
    MediatorManager {

    fun loadRewarded(
        activity: Activity,
        impressionId: ImpressionId,
        params: Bid?
    ): Single<RewardedProviderResult>
}
