/*
 * Mediator contract that loads a rewarded ad for an activity and impression, with an optional bid,
 * and delivers the outcome as a single RxJava result.
 */
package com.lorrafen.ads.mediator.rewarded

import android.app.Activity

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.mediator.MediatorManager

import io.reactivex.Single

interface RewardedMediatorManager : MediatorManager {
    fun load(activity: Activity, impressionId: ImpressionId, params: Bid?): Single<RewardedMediatorResult>
}
