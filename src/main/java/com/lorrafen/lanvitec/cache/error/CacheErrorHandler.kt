package com.lorrafen.lanvitec.cache.error

import com.lorrafen.lanvitec.model.CacheableCampaign

/**
 * Told of each campaign that failed to cache.
 */
internal interface CacheErrorHandler {
    fun onCacheError(cacheableCampaign: CacheableCampaign, error: Throwable)
}

/**
 * Skips campaigns that failed to cache too often.
 */
internal interface CacheErrorCountSkipManager {
    fun updateConfig(lanviTecConfig: com.lorrafen.lanvitec.model.LanviTecConfig)
    fun clearData(campaigns: List<CacheableCampaign>)
    fun isCacheErrorSkipLimitReached(campaign: CacheableCampaign): Boolean
}
