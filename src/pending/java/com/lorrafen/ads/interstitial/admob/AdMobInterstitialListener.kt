/*
 * Open base class with empty callbacks for load, failure, show, click and dismissal of an
 * AdMobInterstitial, so subclasses override only the events they need.
 */
package com.lorrafen.ads.interstitial.admob

open class AdMobInterstitialListener {

    open fun onInterstitialLoaded(adMobInterstitial: AdMobInterstitial) {}

    open fun onInterstitialFailed(adMobInterstitial: AdMobInterstitial, errorCode: Int) {}

    open fun onInterstitialShown(adMobInterstitial: AdMobInterstitial) {}

    open fun onInterstitialClicked(adMobInterstitial: AdMobInterstitial) {}

    open fun onInterstitialDismissed(adMobInterstitial: AdMobInterstitial) {}
}
