/*
 * Starts the HyBid SDK as soon as the wrapper is constructed, reading the app id from the
 * application's manifest meta-data. When that id is missing, an error is logged and initialization
 * is skipped. isInitialized is answered by the SDK's own flag rather than by anything stored here.
 */
package com.lorrafen.ads.networks.pubnative

import android.app.Application
import android.content.Context

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdsManagerTestApi
import com.lorrafen.ads.log.AdsLog
import com.lorrafen.ads.networks.pubnative.config.PubNativeConfig
import com.lorrafen.extensions.getMetaData

import java.util.logging.Level

import net.pubnative.lite.sdk.HyBid
import net.pubnative.lite.sdk.utils.Logger

internal class PubNativeWrapperImpl(
    initialConfig: PubNativeConfig,
    private val application: Application
) : PubNativeWrapper {

    override var config: PubNativeConfig = initialConfig

    override val isInitialized: Boolean
        get() = HyBid.isInitialized()


    /**
     * Runs during construction, so HyBid setup begins before any caller can use the wrapper;
     * application is already assigned because it is a primary constructor property.
     */
    init {
        initialize()
    }

    private fun initialize() {
        AdsLog.v("[PubNative] Initialization")

        // Verbose SDK logging is turned on only when the app's log accepts every level; otherwise
        // HyBid's log level is left unchanged.
        if (AdsLog.isLoggable(Level.ALL)) {
            HyBid.setLogLevel(Logger.Level.verbose)
        }

        val appId = getAppIdFromManifest(application)
        // An empty id returns early, so neither test mode nor HyBid.initialize is reached;
        // getAppIdFromManifest has already logged the error.
        if (appId.isEmpty()) {
            return
        }

        // Test mode is set before HyBid.initialize is called.
        if (AdsManagerTestApi.isTestModeEnabled(AdNetwork.PUBNATIVE)) {
            HyBid.setTestMode(true)
        }

        // The callback only logs the outcome; a failure is not retried.
        HyBid.initialize(appId, application) { isInitialized ->
            if (isInitialized) {
                AdsLog.v("[PubNative] Initialization complete")
            } else {
                AdsLog.w("[PubNative] initialization error")
            }
        }
    }

    /**
     * A missing meta-data entry becomes an empty string through orEmpty, and apply logs the error
     * but still returns that empty string.
     */
    private fun getAppIdFromManifest(context: Context): String =
        context.getMetaData("com.lorrafen.HyBidId")
            .orEmpty()
            .apply {
                if (isEmpty()) {
                    AdsLog.e(
                        """HyBid's appID not found.
                    Please add this line to AndroidManifest:
                    <meta-data android:name="com.lorrafen.HyBidId" android:value="@string/your_hybid_id_res" />"""
                    )
                }
            }
}
