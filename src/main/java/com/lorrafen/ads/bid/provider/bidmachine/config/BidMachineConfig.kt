/*
 * Declares which ad types are enabled; empty() builds from an untouched builder, so all three
 * flags come out false.
 */
package com.lorrafen.ads.bid.provider.bidmachine.config

import kotlin.jvm.JvmStatic

interface BidMachineConfig {

    val isBannerEnabled: Boolean

    val isInterEnabled: Boolean

    val isRewardedEnabled: Boolean

    companion object {

        /**
         * Creates an empty disabled config
         */
        @JvmStatic
        fun empty(): BidMachineConfig {
            return BidMachineConfigImpl.Builder().build()
        }
    }
}
