/*
 * Holds the three enabled flags in an immutable data class, built through a mutable Builder whose
 * setters return the builder itself so calls can chain.
 */
package com.lorrafen.ads.bid.provider.bidmachine.config

internal data class BidMachineConfigImpl(
    override val isBannerEnabled: Boolean,
    override val isInterEnabled: Boolean,
    override val isRewardedEnabled: Boolean
) : BidMachineConfig {

    class Builder {

        /**
         * Each flag starts false, so a build with no setter calls gives a fully disabled config.
         */
        private var isBannerEnabled = false
        private var isInterEnabled = false
        private var isRewardedEnabled = false

        fun setBannerEnabled(enabled: Boolean): Builder = also {
            isBannerEnabled = enabled
        }

        fun setInterEnabled(enabled: Boolean): Builder = also {
            isInterEnabled = enabled
        }

        fun setRewardedEnabled(enabled: Boolean): Builder = also {
            isRewardedEnabled = enabled
        }

        /**
         * Copies the current values into a new instance, so later setter calls leave configs
         * already built unchanged.
         */
        fun build(): BidMachineConfigImpl =
            BidMachineConfigImpl(
                isBannerEnabled,
                isInterEnabled,
                isRewardedEnabled
            )
    }
}
