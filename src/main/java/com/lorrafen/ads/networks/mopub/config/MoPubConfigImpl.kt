/*
 * Holds MoPub settings as an immutable data class whose constructor values back the timeouts and
 * mediator configs, and adds partner enablement by checking a set of disabled networks.
 */
package com.lorrafen.ads.networks.mopub.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.networks.mopub.mediator.config.MoPubMediatorConfig

internal data class MoPubConfigImpl(
    override val bannerAttemptTimeoutMillis: Long,
    override val interAttemptTimeoutMillis: Long,
    override val rewardedAttemptTimeoutMillis: Long,
    override val nativeAdAttemptTimeoutMillis: Long,
    private val disabledPartners: Set<AdNetwork>,
    override val bannerMediatorConfig: MoPubMediatorConfig,
    override val interMediatorConfig: MoPubMediatorConfig,
    override val rewardedMediatorConfig: MoPubMediatorConfig,
    override val nativeMediatorConfig: MoPubMediatorConfig,
) : MoPubConfig {

    override fun isPartnerEnabled(adNetwork: AdNetwork): Boolean {
        // Networks not listed count as enabled, so an empty set enables every partner.
        return adNetwork !in disabledPartners
    }
}
