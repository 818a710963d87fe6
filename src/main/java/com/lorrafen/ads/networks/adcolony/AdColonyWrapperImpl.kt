/*
 * Configures the AdColony SDK from its config, both at construction and on each config assignment,
 * until one configuration succeeds. Both paths call configureSdk, which configures only an enabled
 * config and then marks the wrapper initialized.
 */
package com.lorrafen.ads.networks.adcolony

import android.app.Application

import com.adcolony.sdk.AdColony
import com.lorrafen.ads.log.AdsLog
import com.lorrafen.ads.networks.adcolony.config.AdColonyConfig

internal class AdColonyWrapperImpl(
    initialConfig: AdColonyConfig,
    private val application: Application
) : AdColonyWrapper {

    override var isInitialized: Boolean = false

    override var config: AdColonyConfig = initialConfig
        set(value) {
            // After initialization, assignments are ignored, so config stays the one the SDK was
            // configured with.
            if (!isInitialized) {
                field = value
                AdsLog.v("$TAG Config updated: $config")
                configureSdk(application, field)
            }
        }

    init {
        configureSdk(application, initialConfig)
    }

    private fun configureSdk(application: Application, config: AdColonyConfig) {
        if (config.isEnabled) {
            AdColony.configure(
                application,
                config.appId,
                config.interstitialZoneId,
                config.rewardedZoneId
            )
            AdsLog.v("$TAG SDK is initialized with $config")
            isInitialized = true
        }
    }
}
