/*
 * Closed set of cache commands: an idle marker, a clear request carrying a config and protected
 * campaign strings, and a single-campaign cache request.
 */
package app.campaign.cache

import app.cacheconfig.CampaignCacheConfig
import app.campaigns.CampaignInfo

internal sealed interface CacheCommand {

    object Idle : CacheCommand

    data class Clear(
        val config: CampaignCacheConfig,
        val protectedCampaigns: Set<String>
    ) : CacheCommand

    data class Cache(val campaignInfo: CampaignInfo) : CacheCommand
}
