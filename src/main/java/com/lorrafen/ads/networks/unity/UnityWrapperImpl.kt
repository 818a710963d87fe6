/*
 * Starts the Unity Ads SDK as soon as the wrapper is constructed, using the game id read from the
 * app manifest meta-data. A listener reports the result: success sets isInitialized, while failure
 * only logs, so the flag stays false. The config is held apart from the SDK and can be replaced
 * without re-initializing.
 */
package com.lorrafen.ads.networks.unity

import android.content.Context
import com.lorrafen.ads.log.AdsLog
import com.lorrafen.ads.networks.unity.config.UnityConfig
import com.lorrafen.extensions.getMetaData
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds

class UnityWrapperImpl(
    context: Context,
    initialConfig: UnityConfig
) : UnityWrapper {

    /**
     * Stays false until Unity calls back with completion, so it can still be false just after
     * construction.
     */
    override var isInitialized: Boolean = false

    override var config: UnityConfig = initialConfig

    init {
        UnityAds.initialize(
            context,
            getAppIdFromManifest(context),
            false,
            true,
            object : IUnityAdsInitializationListener {
                override fun onInitializationComplete() {
                    isInitialized = true
                    AdsLog.v("[UnityWrapper] SDK is initialized")
                }

                override fun onInitializationFailed(
                    error: UnityAds.UnityAdsInitializationError,
                    message: String
                ) {
                    AdsLog.e("[UnityWrapper] SDK initialization failed")
                }
            }
        )
    }

    private fun getAppIdFromManifest(context: Context): String {
        val unityGameId = context.getMetaData("com.lorrafen.UnityGameId").orEmpty()

        // A missing key gives an empty id, which is logged as an error but still returned and
        // passed to initialize.
        if (unityGameId.isEmpty()) {
            AdsLog.e(
                """Unity's appID not found.
                    Please add this line to AndroidManifest:
                    <meta-data android:name="com.lorrafen.UnityGameId" android:value="@string/your_unity_id_res" />"""
            )
        }

        return unityGameId
    }
}
