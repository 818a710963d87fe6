package com.lorrafen.ads.mediator.interstitial

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.mediator.MediatorManager
import io.reactivex.Single

interface InterstitialMediatorManager : MediatorManager {

    /**
     * Needs an Activity; the bid is null when the pre-bid step found none.
     */
    fun load(
        activity: Activity,
        impressionId: ImpressionId,
        params: Bid?
    ): Single<InterstitialMediatorResult>

}
