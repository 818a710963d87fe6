/*
 * Watches the ads config stream for one ad type, keeps the network keys that start with the debug
 * prefix, and turns each key into a DebugBidAdapter whose scripted responses are parsed from the
 * key. Keys collected on each update are added to those already held and are never removed. Each
 * update reuses the adapters whose key is still present and creates adapters for the rest. The
 * provider always reports itself initialized, and it reports enabled once at least one adapter
 * exists.
 */
package com.lorrafen.ads.networks.debug.prebid

import android.content.Context
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.bid.Bid
import com.lorrafen.ads.bid.log.BidManagerLog
import com.lorrafen.ads.bid.provider.BaseBidProvider
import com.lorrafen.ads.config.AdsConfigDeserializer
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.config.Config

internal class DebugBidProvider(
    private val adType: AdType,
    context: Context
) : BaseBidProvider(context, AdNetwork.UNKNOWN, "Debug", "Debug") {

    override val isInitialized: Boolean
        get() = true

    private val _adapters = mutableSetOf<DebugBidAdapter>()
    /**
     * Returns a copy, so callers cannot change the provider's set.
     */
    val adapters: Set<DebugBidAdapter>
        get() = _adapters.toSet()

    override val isEnabled: Boolean
        get() = adapters.isNotEmpty()

    private val adapterKeys = mutableSetOf<String>()

    init {
        Config.getInstance()
            .asConfigObservable(AdsConfigDto::class.java, AdsConfigDeserializer())
            .map {
                // Other ad types, or a missing config section, give an empty key set.
                when (adType) {
                    AdType.BANNER -> it.bannerConfig?.preBidConfig?.networks
                    AdType.INTERSTITIAL -> it.interstitialConfig?.preBidConfig?.networks
                    AdType.REWARDED -> it.rewardedConfig?.preBidConfig?.networks
                    else -> null
                } ?: emptySet()
            }
            .map { adapterKeys -> adapterKeys.filter { it.startsWith(KEY_PREFIX_DEBUG_PREBID_ADAPTER) }.toSet() }
            .subscribe { newAdapterKeys ->
                adapterKeys += newAdapterKeys
                BidManagerLog.d("Debug adapter keys for $adType updated: $adapterKeys")
                _adapters += calculateAdapters(adType, adapterKeys)
            }
    }

    private fun calculateAdapters(
        adType: AdType,
        adapterKeys: Set<String>
    ): Set<DebugBidAdapter> {
        // Matching adapters are kept as the same instances, so their response position carries on
        // and adding them to the set again creates no duplicates.
        val oldAdapters = adapters
            .filter { adapterKeys.contains(it.key) }
            .toSet()
        val oldAdapterKeys = oldAdapters
            .map { it.key }
            .toSet()
        // Only keys that have no adapter yet get a new one.
        val newAdapters = adapterKeys
            .filterNot(oldAdapterKeys::contains)
            .map { createAdapter(adType, it) }
            .toSet()

        return newAdapters + oldAdapters
    }

    // Key format: "debug_<delayMillis>,<cpm>|<delayMillis>,<cpm>|..."; a cpm of -1 yields no fill.
    private fun createAdapter(adType: AdType, key: String): DebugBidAdapter {
        // For example, "debug_500,1.5|1000,-1" gives [(500, bid with cpm 1.5), (1000, null)], so
        // loads alternate between a bid after 500 ms and a no fill after 1000 ms. An unparsable
        // cpm becomes 0, while a non-numeric delay makes toLong throw.
        val results = key
            .substringAfter("debug_")
            .split("|")
            .map { json ->
                json.substringBefore(",").toLong() to
                        (json.substringAfter(",").toFloatOrNull() ?: 0f)
                            .takeIf { it != -1f }
                            ?.let { cpm -> Bid(adNetwork, key, cpm, "") }

            }
        return DebugBidAdapter(key, adType, this, results)
    }
}
