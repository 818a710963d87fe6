package com.lorrafen.ads

/**
 * Describes mediation used by application.
 */
sealed class AdNetworkMediator(
    network: AdNetwork.MediationAdNetwork
) {

    /**
     * Exposed as the wider AdNetwork type, although the constructor only accepts
     * MediationAdNetwork values.
     */
    val network: AdNetwork = network

    /**
     * DEFAULT is MaxMediator, the only mediator here that reports interstitial, rewarded and
     * banner support. Switching it to LevelPlayMediator would leave only rewarded ads reported as
     * supported.
     */
    companion object {
        /**
         * Default mediation.
         */
        val DEFAULT: AdNetworkMediator = MaxMediator
    }

    /**
     * Possible interstitial support by mediation.
     */
    abstract fun isInterstitialSupported(): Boolean

    /**
     * Possible rewarded support by mediation.
     */
    abstract fun isRewardedSupported(): Boolean

    /**
     * Possible banner support by mediation.
     */
    abstract fun isBannerSupported(): Boolean

    /**
     * Applovin MAX mediation support description.
     */
    object MaxMediator : AdNetworkMediator(AdNetwork.ApplovinMax) {

        /** Max mediator supports interstitial ads. */
        override fun isInterstitialSupported(): Boolean = true

        /** Max mediator supports rewarded ads. */
        override fun isRewardedSupported(): Boolean = true

        /** Max mediator supports banner ads. */
        override fun isBannerSupported(): Boolean = true
    }

    /**
     * LevelPlay mediation support description.
     */
    object LevelPlayMediator : AdNetworkMediator(AdNetwork.LevelPlay) {

        /** LevelPlay mediator does not support interstitials. */
        override fun isInterstitialSupported(): Boolean = false

        /** LevelPlay mediator supports rewarded ads. */
        override fun isRewardedSupported(): Boolean = true

        /** LevelPlay mediator does not support banner. */
        override fun isBannerSupported(): Boolean = false
    }
}
