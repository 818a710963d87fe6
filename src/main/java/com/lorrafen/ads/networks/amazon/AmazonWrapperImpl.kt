/*
 * Sets up the Amazon SDK from AmazonConfig. Construction runs onConfigUpdated, and so does any new
 * config that differs from the current one. onConfigUpdated initializes only when the config is
 * enabled. Initialization sets up AdRegistration once, then on every call pushes the config to the
 * slot price controller and starts its CSV load, logging and swallowing any error. isInitialized
 * needs both the SDK and the price controller to be ready, so it stays false until the
 * asynchronous price load completes.
 */
package com.lorrafen.ads.networks.amazon

import android.content.Context
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.MRAIDPolicy
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdsManagerTestApi
import com.lorrafen.ads.consent.router.AmazonConsent
import com.lorrafen.ads.log.AdsLog
import com.lorrafen.ads.networks.amazon.config.AmazonConfig
import java.util.logging.Level

class AmazonWrapperImpl(
    initialConfig: AmazonConfig,
    private val context: Context
) : AmazonWrapper {

    private val slotPriceController = AmazonSlotPriceController(context)

    override var config: AmazonConfig = initialConfig
        set(value) {
            // Skipping equal configs keeps the same settings from running initialization again.
            if (field != value) {
                field = value
                onConfigUpdated()
            }
        }

    override val isInitialized: Boolean
        get() = AdRegistration.isInitialized() && slotPriceController.initialized

    override val customTargets: Map<String, String>
        get() = AmazonConsent.customTargets

    init {
        onConfigUpdated()
    }

    private fun onConfigUpdated() {
        if (config.isEnabled) {
            initialize()
        } else {
            AdsLog.v("[Amazon] Disabled via config")
        }
    }

    fun initialize() {
        if (!AdRegistration.isInitialized()) {
            AdsLog.v("[Amazon] Initialization")
            AdRegistration.getInstance(config.appKey, context)
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.MOPUB)
            if (AdsLog.isLoggable(Level.ALL)) {
                AdRegistration.enableLogging(true)
            }

            AdRegistration.enableTesting(AdsManagerTestApi.isTestModeEnabled(AdNetwork.AMAZON))
        }

        // This runs on every call, even when the SDK was already set up, so that new slot prices
        // reach the controller.
        slotPriceController.setConfig(config)

        slotPriceController.initialize()
            .doOnError { AdsLog.e("Error on slot price controller initialization", it) }
            .onErrorComplete()
            .doOnComplete { AdsLog.v("[Amazon] Initialization complete.") }
            .subscribe()
    }

    override fun getPrice(slot: String): Float? = slotPriceController.getPrice(slot)
}
