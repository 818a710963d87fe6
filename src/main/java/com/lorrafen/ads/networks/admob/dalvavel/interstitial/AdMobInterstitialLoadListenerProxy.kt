/*
 * Forwards AdMob interstitial load results to a replaceable inner callback. Setting callback to
 * null turns both results into no-ops, which lets a cancelled request ignore a late load.
 */
package com.lorrafen.ads.networks.admob.dalvavel.interstitial

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

internal class AdMobInterstitialLoadListenerProxy(
    var callback: InterstitialAdLoadCallback?
) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(intertitialAd: InterstitialAd) {
        callback?.onAdLoaded(intertitialAd)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        callback?.onAdFailedToLoad(loadAdError)
    }
}
