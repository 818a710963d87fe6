/*
 * Contract for an interstitial source with a mutable config, an initialization Completable and
 * readiness checks; loadInterstitial takes optional params, defaulting to null, and emits an
 * InterstitialProviderResult through a Single.
 */
package com.lorrafen.ads.mediator.mopub.interstitial

import android.app.Activity

import com.lorrafen.ads.analytics.ImpressionId

import io.reactivex.Completable
import io.reactivex.Single

internal interface InterstitialProvider<Config, Params> {

    var config: Config

    val initCompletable: Completable

    fun isInitialized(): Boolean
    fun isReady(): Boolean

    fun loadInterstitial(activity: Activity, impressionId: ImpressionId, params: Params? = null): Single<InterstitialProviderResult>

}
