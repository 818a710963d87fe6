package com.lorrafen.lanvitec.cache

import com.lorrafen.lanvitec.cache.state.model.CampaignCacheState
import com.lorrafen.lanvitec.model.CacheableCampaign

/**
 * The cached state of a campaign, for the screens that show it.
 */
internal interface CacheManagerPresentationApi {
    fun getCampaignCacheStateIfValid(campaign: CacheableCampaign): CampaignCacheState?
}

/**
 * Caches campaigns' pages on the device and clears them.
 */
internal interface LanviTecCacheManager : CacheManagerPresentationApi {
    fun cache(campaigns: List<CacheableCampaign>)
    fun clearCache(campaigns: List<CacheableCampaign>)
    fun isCached(campaign: CacheableCampaign): Boolean
}
