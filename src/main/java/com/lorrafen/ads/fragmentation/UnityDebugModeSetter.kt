/*
 * Passes the testing flag straight to Unity Ads debug mode.
 */
package com.lorrafen.ads.fragmentation

import com.unity3d.ads.UnityAds

internal object UnityDebugModeSetter : ((Boolean) -> Unit) {
    override fun invoke(enableTesting: Boolean) {
        UnityAds.setDebugMode(enableTesting)
    }
}
