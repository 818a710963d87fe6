/*
 * Supplies the interstitial-specific Unity config to the shared Unity DalvaVel provider logic.
 */
package com.lorrafen.ads.networks.unity.dalvavel.interstitial

import com.lorrafen.ads.networks.unity.UnityWrapper
import com.lorrafen.ads.networks.unity.dalvavel.BaseUnityDalvaVelProvider
import com.lorrafen.ads.networks.unity.dalvavel.config.UnityDalvaVelConfig

/**
 * Unity provider implementation for [Interstitial] ads.
 */
class UnityInterstitialDalvaVelProvider(unityWrapper: UnityWrapper) :
    BaseUnityDalvaVelProvider(unityWrapper) {

    /**
     * Read through the wrapper on every access rather than cached, so the current wrapper config
     * is always used.
     */
    override val config: UnityDalvaVelConfig
        get() = unityWrapper.config.dalvaVelInterstitialConfig
}
