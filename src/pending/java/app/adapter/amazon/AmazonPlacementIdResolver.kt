/*
 * Uses the configured Amazon placement id; an empty result leaves the adapter disabled.
 */
package app.adapter.amazon

import analytics.config.RemoteConfig
import com.lorrafen.ads.AdType

public class AmazonPlacementIdResolver(
    adType: AdType,
) : AmazonAdapter(adType) {
    override fun getAdUnitId(remoteConfig: RemoteConfig?): String =
        remoteConfig?.adsConfig?.auctionConfig?.amazonConfig?.placementId ?: ""
}
