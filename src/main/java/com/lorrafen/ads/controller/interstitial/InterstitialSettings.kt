package com.lorrafen.ads.controller.interstitial

import com.f2prateek.rx.preferences2.Preference

/**
 * Persisted interstitial flags, exposed as reactive preferences.
 */
interface InterstitialSettings {

    /**
     * True if interstitial was shown (at least once) and false otherwise.
     */
    val wasInterstitialShown: Preference<Boolean>

}
