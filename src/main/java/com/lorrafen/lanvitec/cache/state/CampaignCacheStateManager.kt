/*
 * Contract for each campaign's stored cache state: a validity check, reading the state when it is
 * valid, and writing a new state as a Completable.
 */
package com.lorrafen.lanvitec.cache.state

import com.lorrafen.lanvitec.cache.state.model.CampaignCacheState
import com.lorrafen.lanvitec.model.CacheableCampaign
import io.reactivex.Completable

/**
 * The stored cache state of each campaign.
 */
internal interface CampaignCacheStateManager {
    fun isCacheValid(campaign: CacheableCampaign): Boolean
    /**
     * Returns null when there is no valid cached state for the campaign.
     */
    fun getCampaignCacheStateIfValid(campaign: CacheableCampaign): CampaignCacheState?
    fun updateCacheState(campaign: CacheableCampaign, campaignCacheState: CampaignCacheState): Completable
}
