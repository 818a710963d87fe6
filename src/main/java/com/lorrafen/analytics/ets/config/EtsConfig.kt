/*
 * Describes ETS enabling, event lifetime and batching; empty() is disabled and keeps the builder
 * defaults of 20 days, 60 seconds and 50 events.
 */
package com.lorrafen.analytics.ets.config

interface EtsConfig {
    val isEnabled: Boolean
    val eventLifetimeDays: Int
    val batchTimeThresholdSeconds: Long
    val batchThresholdCount: Int
    val isGeneralParamsSendingEnabled: Boolean

    companion object {
        fun empty(): EtsConfig = EtsConfigImpl.Builder()
            .setEnabled(false)
            .build()
    }
}
