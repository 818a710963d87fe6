/*
 * Forwards AppOpenAd load results to a swappable callback. Setting callback to null makes a
 * cancelled load drop its result while the SDK still holds this proxy.
 */
package com.lorrafen.ads.networks.admob.openad

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback

internal class AdMobOpenAdLoadCallbackProxy(
    var callback: AppOpenAdLoadCallback?
) : AppOpenAdLoadCallback() {

    override fun onAdLoaded(appOpenAd: AppOpenAd) {
        callback?.onAdLoaded(appOpenAd)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        callback?.onAdFailedToLoad(loadAdError)
    }
}
