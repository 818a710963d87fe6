/*
 * Keeps the BidMachine SDK initialized according to the current BidMachineConfig. Construction and
 * every distinct config assignment run onConfigUpdated, which calls initialize when the config is
 * enabled and only logs otherwise. Setting a disabled config later does not shut the SDK down.
 */
package com.lorrafen.ads.networks.bidmachine

import android.content.Context
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdsManagerTestApi
import com.lorrafen.ads.log.AdsLog
import com.lorrafen.ads.networks.bidmachine.config.BidMachineConfig
import io.bidmachine.BidMachine
import java.util.logging.Level

private const val TAG: String = "[BidMachine]"

internal class BidMachineWrapperImpl(
    initialConfig: BidMachineConfig,
    private val context: Context
) : BidMachineWrapper {

    override val sellerId: String = SELLER_ID
    override val isInitialized: Boolean
        get() = BidMachine.isInitialized()

    /**
     * The equality check makes reassigning an equal config a no-op, so initialize is not
     * re-entered.
     */
    override var config: BidMachineConfig = initialConfig
        set(value) {
            if (field == value) return
            field = value
            onConfigUpdated()
        }

    init {
        onConfigUpdated()
    }

    private fun onConfigUpdated() {
        if (config.isEnabled) {
            initialize()
        } else {
            AdsLog.v("$TAG Disabled via config")
        }
    }

    fun initialize() {
        // If the SDK already reports initialized, setup is skipped and only completion is logged.
        if (isInitialized) {
            onInitialized()
            return
        }

        AdsLog.v("$TAG Initialization")

        if (AdsLog.isLoggable(Level.ALL)) {
            BidMachine.setLoggingEnabled(true)
        }

        if (AdsManagerTestApi.isTestModeEnabled(AdNetwork.BIDMACHINE)) {
            BidMachine.setTestMode(true)
        }

        // Logging, test mode and extra networks are set before BidMachine.initialize so they apply
        // from the start.
        BidMachineHelper.registerAdditionalNetworks(context, config)

        BidMachine.initialize(context, sellerId) {
            onInitialized()
        }
    }

    private fun onInitialized() {
        AdsLog.v("$TAG Initialization complete")
    }
}
