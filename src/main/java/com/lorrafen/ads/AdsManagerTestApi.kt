package com.lorrafen.ads

import android.content.Context
import com.lorrafen.PublicApi
import com.lorrafen.SampleApi
import com.lorrafen.ads.log.AdsLog
import com.lorrafen.extensions.debug

/**
 * Provides API for ad module tests.
 */
@PublicApi
object AdsManagerTestApi {

    /**
     * This is a plain mutable set with no synchronization. Entries are only ever added, so test
     * mode stays on for a network until the process ends.
     */
    private val testModeEnabledSet = mutableSetOf<AdNetwork>()

    /**
     * Whether preBid debug adapters are enabled.
     * */
    @SampleApi
    var isPreBidDebugAdaptersEnabled: Boolean = false

    /**
     * Checks whether test mode is enabled for the ad network with the given name.
     */
    fun isTestModeEnabled(networkName: String): Boolean =
        isTestModeEnabled(AdNetwork.fromString(networkName))

    /**
     * Checks whether test mode is enabled for the [AdNetwork].
     */
    @SampleApi
    fun isTestModeEnabled(adNetwork: AdNetwork): Boolean {
        // The set is only filled in debug builds, so in other builds this always returns false.
        return adNetwork in testModeEnabledSet
    }

    /**
     * Enable test mode on specified network in debug mode.
     */
    fun enableTestMode(context: Context, networkName: String) {
        val network = AdNetwork.fromString(networkName)

        // Unknown names are rejected here, while the AdNetwork overload would add UNKNOWN itself.
        if (network == AdNetwork.UNKNOWN) {
            AdsLog.w("Attempt to enable test mode for unknown ad network: $networkName")
        } else {
            enableTestMode(context, network)
        }
    }

    /**
     * Enable test mode on specified network in debug mode.
     */
    @SampleApi
    fun enableTestMode(context: Context, adNetwork: AdNetwork) {
        // Only a debug context enables test mode. Other calls are logged and leave the set
        // unchanged.
        if (context.debug) {
            testModeEnabledSet += adNetwork
        } else {
            AdsLog.w("Attempt to enable test mode in non debug build")
        }
    }
}
