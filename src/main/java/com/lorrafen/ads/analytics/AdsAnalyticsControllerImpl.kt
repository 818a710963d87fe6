package com.lorrafen.ads.analytics

import androidx.annotation.Keep
import com.lorrafen.ads.analytics.config.AnalyticsConfig
import di.AdsAnalyticsDependencies
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import ads.networkwrapper.NetworksInitTracker

class AdsAnalyticsControllerImpl(
    params: AdsAnalyticsDependencies
) {

    @Keep
    private val abTestWaterfallTracker = params.abTestWaterfallTracker

    @Keep
    private val revenueTracker = params.revenueTracker

    @Keep
    private val revenueNImpressionTracker = params.revenueNImpressionTracker

    val sessionTracker = params.sessionTracker

    val configObserver = AnalyticsConfigObserver(params.config, this)
    /**
     * Delegating to the observer means every assignment to config runs afterChange below.
     */
    private var config by configObserver

    class AnalyticsConfigObserver(
        initialValue: AnalyticsConfig,
        private val controller: AdsAnalyticsControllerImpl,
    ) : ObservableProperty<AnalyticsConfig>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: AnalyticsConfig,
            newValue: AnalyticsConfig
        ) {
            // An equal config skips all work, so reassigning the same value neither flushes
            // revenue nor touches the network list.
            if (oldValue != newValue) {
                with(controller.revenueNImpressionTracker) {
                    val newImpressionThreshold = newValue.impressionThreshold
                    // A changed threshold flushes the accumulated revenue before the new threshold
                    // is stored. An unchanged threshold lets accumulation continue.
                    if (impressionThreshold != newImpressionThreshold) {
                        sendRevenueAndReset(newImpressionThreshold)
                    }
                    impressionThreshold = newImpressionThreshold
                }
                // Enabled networks are pushed into the shared tracker on every real config change.
                NetworksInitTracker.enabledNetworks = newValue.enabledNetworks
            }
        }

    }
}
