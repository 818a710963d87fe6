/*
 * Holds the enabled flag and ad unit ID as an immutable data class.
 */
package com.lorrafen.ads.networks.mopub.mediator.config

internal data class MoPubMediatorConfigImpl(
    override val isEnabled: Boolean,
    override val adUnitId: String
) : MoPubMediatorConfig
