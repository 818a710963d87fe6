package com.lorrafen.lanvitec.provider

import android.content.Context
import com.lorrafen.lanvitec.cache.error.CacheErrorCountSkipManager
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.model.PlacementConfig
import com.lorrafen.lanvitec.settings.LanviTecSettings
import com.lorrafen.extensions.isApplicationInstalled
import java.util.TreeMap

/**
 * Provides campaign to present on rewarded position.
 */
internal class RewardedCampaignProvider(
    context: Context,
    settings: LanviTecSettings,
    private val cacheErrorCountSkipManager: CacheErrorCountSkipManager
) : BaseCampaignProvider(context, settings) {

    /**
     * sessionId is unused. Rotation state is kept in rewardedCampaignsImpressions.
     */
    override fun getCampaignToShow(sessionId: Int): Campaign? {
        return getNextCampaign()
    }

    override fun getCampaignToCache(sessionId: Int): CacheableCampaign? {
        return getNextCampaign() as? CacheableCampaign
    }

    override fun markCampaignShow(campaign: Campaign, sessionId: Int) {
        // The rebuilt map holds every current campaign id, so the stored map is pruned and filled
        // in here.
        val impressions = fillImpressionsMap(config)
        impressions[campaign.id] = IMPRESSION_SHOWN
        settings.rewardedCampaignsImpressions = impressions
    }

    override fun markCampaignImpression(campaign: Campaign, sessionId: Int) {
        settings.incrementImpressions(campaign.id)
        val impressions = settings.getImpressions(campaign.id)
        LanviTecLog.i("Show: totalImpressions: $impressions sessionNumber: $sessionId")
    }

    private fun getNextCampaign(): Campaign? {
        if (!config.isEnabled || !config.hasCampaigns) {
            return null
        }

        val impressionMap = fillImpressionsMap(config)
        // Never-shown campaigns come first. When none are left, campaigns reset for a new round
        // are eligible. Because -1 < 0 < 1, `<=` against the restart value also accepts
        // never-shown entries.
        val validImpressionValue = if (impressionMap.containsValue(IMPRESSION_NOT_SHOWN)) {
            IMPRESSION_NOT_SHOWN
        } else {
            IMPRESSION_SHOW_RESTART
        }


        // Config order decides which eligible campaign wins.
        return config.campaigns.firstOrNull { campaign ->
            (impressionMap[campaign.id] ?: IMPRESSION_NOT_SHOWN) <= validImpressionValue
        }
    }

    private fun fillImpressionsMap(config: PlacementConfig): MutableMap<String, Int> {
        // The TreeMap is a copy, so changes reach settings only when markCampaignShow assigns it.
        return TreeMap<String, Int>(settings.rewardedCampaignsImpressions).also { campaignImpressionMap ->
            for (campaign in config.campaigns) {
                if (!campaignImpressionMap.containsKey(campaign.id)) {
                    campaignImpressionMap[campaign.id] = IMPRESSION_NOT_SHOWN
                }
            }

            val entries = campaignImpressionMap.entries.iterator()
            while (entries.hasNext()) {
                val entry = entries.next()
                val campaign = config.getCampaign(entry.key)
                when {
                    // Ids missing from config are dropped. Installed or cache-failing campaigns
                    // count as shown, so they are not picked.
                    campaign == null -> entries.remove()
                    shouldSkip(campaign) -> entry.setValue(IMPRESSION_SHOWN)
                }
            }

            // When every entry is shown, a new round starts. If all are skipped, or the map is
            // empty, nothing is reset and getNextCampaign returns null.
            val isAllShown = campaignImpressionMap.values.all { it == IMPRESSION_SHOWN }
            if (isAllShown) {
                for (campaignId in campaignImpressionMap.keys) {
                    val campaign = config.getCampaign(campaignId) ?: continue
                    if (!shouldSkip(campaign)) {
                        campaignImpressionMap[campaignId] = IMPRESSION_SHOW_RESTART
                    }
                }
            }
        }
    }

    private fun shouldSkip(campaign: Campaign): Boolean {
        return context.isApplicationInstalled(campaign.appPackageName) || campaign is CacheableCampaign && cacheErrorCountSkipManager.isCacheErrorSkipLimitReached(
            campaign
        )
    }

    companion object {
        /**
         * Ordering matters: getNextCampaign compares these values with `<=`.
         */
        private const val IMPRESSION_NOT_SHOWN = -1
        private const val IMPRESSION_SHOW_RESTART = 0
        private const val IMPRESSION_SHOWN = 1
    }

}
