/*
 * Declares interstitial loading through the mediator. It takes an Activity, an impression id and
 * an optional bid, and emits one result as an Rx Single.
 */
package com.lorrafen.ads.mediator

import android.app.Activity

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.networks.mopub.mediator.interstitial.InterstitialProviderResult

import io.reactivex.Single

internal interface MediatorInterstitialManager :
    MediatorManager {

    fun loadInterstitial(
        activity: Activity,
        impressionId: ImpressionId,
        params: Bid?
    ): Single<InterstitialProviderResult>
}
