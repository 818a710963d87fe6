/*
 * Uses the configured Amazon app id as the id, or an empty string, which leaves the adapter
 * disabled.
 */
package app.adapter.amazon

import analytics.config.RemoteConfig
import com.lorrafen.ads.AdType

public class AmazonAppIdResolver(
    adType: AdType,
) : AmazonAdapter(adType) {
    override fun getAdUnitId(remoteConfig: RemoteConfig?): String =
        remoteConfig?.adsConfig?.auctionConfig?.amazonConfig?.appId ?: ""
}
