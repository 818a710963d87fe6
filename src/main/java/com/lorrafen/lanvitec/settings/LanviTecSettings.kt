package com.lorrafen.lanvitec.settings

/**
 * Stored state of the cross promo: impressions and cache errors per campaign, and the sessions of
 * the last request and show.
 */
internal interface LanviTecSettings {
    var lastSessionWhenLanviTecWasRequested: Int
    var lastSessionWhenLanviTecWasShown: Int
    var rewardedCampaignsImpressions: Map<String, Int>

    fun getImpressions(campaignId: String): Int
    fun incrementImpressions(campaignId: String)

    fun getErrorCount(campaignId: String): Int
    fun incrementErrorCount(campaignId: String)
    fun resetErrorCount(campaignId: String)
}
