/*
 * Defines a contract for a rewarded ad source: callers check readiness, then load with an
 * activity, impression id and optional params, and get back a success or failure result.
 */
package com.lorrafen.ads.networks.mopub.mediator.rewarded

import android.app.Activity

import com.lorrafen.ads.analytics.ImpressionId

import io.reactivex.Completable
import io.reactivex.Single

interface RewardedProvider<Config, Params> {

    val isInitialized: Boolean

    val initCompletable: Completable

    var config: Config

    fun isReady(): Boolean

    fun loadRewarded(
        activity: Activity,
        impressionId: ImpressionId,
        params: Params? = null
    ): Single<RewardedProviderResult>
}
