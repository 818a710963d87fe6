/*
 * Generic contract for an interstitial source: a mutable config, an init signal with its flag, a
 * readiness check, and a load that returns a Single result, with params defaulting to null.
 */
package com.lorrafen.ads.networks.mopub.mediator.interstitial

import android.app.Activity

import com.lorrafen.ads.analytics.ImpressionId

import io.reactivex.Completable
import io.reactivex.Single

interface InterstitialProvider<Config, Params> {

    var config: Config

    val initCompletable: Completable

    val isInitialized: Boolean

    fun isReady(): Boolean

    fun loadInterstitial(
        activity: Activity,
        impressionId: ImpressionId,
        params: Params? = null
    ): Single<InterstitialProviderResult>
}
