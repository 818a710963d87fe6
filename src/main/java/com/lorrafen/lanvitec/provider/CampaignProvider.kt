/*
 * Contracts for choosing campaigns. A per-placement provider takes its config and picks campaigns
 * by session id, then records shows and impressions. A manager works across both placements
 * without taking a session id from the caller.
 */
package com.lorrafen.lanvitec.provider

import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.model.PlacementConfig

/**
 * Picks the campaigns of one placement.
 */
internal interface CampaignProvider {
    fun updateConfig(config: PlacementConfig)
    /**
     * Returns null when no campaign fits the given session.
     */
    fun getCampaignToShow(sessionId: Int): Campaign?
    fun getCampaignToCache(sessionId: Int): CacheableCampaign?
    fun markCampaignShow(campaign: Campaign, sessionId: Int)
    fun markCampaignImpression(campaign: Campaign, sessionId: Int)
}

/**
 * Picks the campaigns of both placements.
 */
internal interface CampaignProviderManager {
    /**
     * True when the rewarded placement has a campaign that can be shown.
     */
    fun isRewardedReadyToShow(): Boolean
    fun getCampaignToShow(isRewarded: Boolean): Campaign?
    fun markCampaignShown(campaign: Campaign)
    fun markCampaignImpression(campaign: Campaign)
}
