/*
 * Counts caching failures per campaign in the settings store and turns those counts into two
 * decisions: whether to send a threshold analytics event, and whether a campaign should be skipped
 * from caching. updateConfig sets both thresholds. Until it runs, both stay 0, which turns off
 * both checks. onCacheError increments the count and then checks the analytics threshold.
 * clearData resets the counts of the given campaigns.
 */
package com.lorrafen.lanvitec.cache.error

import com.lorrafen.lanvitec.analytics.LanviTecLogger
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.model.LanviTecConfig
import com.lorrafen.lanvitec.settings.LanviTecSettings

internal class CacheErrorManagerImpl(
    private val settings: LanviTecSettings,
    private val logger: LanviTecLogger
) : CacheErrorHandler, CacheErrorCountSkipManager {

    /**
     * Set only by updateConfig; 0 turns off the analytics event.
     */
    private var cacheErrorAnalyticsThreshold: Int = 0

    /**
     * Set only by updateConfig; 0 means no campaign is ever skipped.
     */
    private var cacheErrorSkipThreshold: Int = 0

    override fun updateConfig(lanviTecConfig: LanviTecConfig) {
        cacheErrorAnalyticsThreshold = lanviTecConfig.cacheErrorAnalyticsThreshold
        cacheErrorSkipThreshold = lanviTecConfig.cacheErrorSkipThreshold
        LanviTecLog.v(
            "CacheErrorCount: new config received, analytics threshold: $cacheErrorAnalyticsThreshold," +
                    " skip threshold: $cacheErrorSkipThreshold"
        )
    }

    override fun clearData(campaigns: List<CacheableCampaign>) {
        LanviTecLog.v("CacheErrorCount: clear data is requested")
        val campaignIds = campaigns.map { campaign -> campaign.id }
        // Resets only the ids in the list; counts for other campaigns are kept.
        campaignIds.forEach { campaignId -> settings.resetErrorCount(campaignId) }
    }

    override fun onCacheError(cacheableCampaign: CacheableCampaign, error: Throwable) {
        LanviTecLog.v("CacheErrorCount: onCacheError campaign id: ${cacheableCampaign.id}, error: ${error.message}")
        // The count is raised before the check, so with threshold 3 the third error sends the
        // event (3 >= 3), and each later error sends it again until the count is reset.
        settings.incrementErrorCount(cacheableCampaign.id)
        if (isCacheErrorAnalyticsLimitReached(cacheableCampaign)) {
            LanviTecLog.v("CacheErrorCount: analytics limit reached, sending event for campaign id: ${cacheableCampaign.id}")
            logger.logLanviTecCacheErrorThreshold(cacheableCampaign, error)
        }
    }

    override fun isCacheErrorSkipLimitReached(campaign: CacheableCampaign): Boolean {
        // cacheErrorSkipThreshold == 0 means no limit for skipping campaigns from caching
        return if (cacheErrorSkipThreshold == 0) {
            false
        } else {
            val currentErrorCount = settings.getErrorCount(campaign.id)
            // Example: with skip threshold 2, a campaign with two recorded errors gives 2 >= 2, so
            // it is reported as skipped.
            currentErrorCount >= cacheErrorSkipThreshold
        }
    }

    private fun isCacheErrorAnalyticsLimitReached(campaign: CacheableCampaign): Boolean {
        // cacheErrorAnalyticsThreshold == 0 means no limit for the event logging
        return if (cacheErrorAnalyticsThreshold == 0) {
            false
        } else {
            val currentErrorCount = settings.getErrorCount(campaign.id)
            currentErrorCount >= cacheErrorAnalyticsThreshold
        }
    }
}
