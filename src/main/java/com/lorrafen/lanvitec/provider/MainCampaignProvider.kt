package com.lorrafen.lanvitec.provider

import android.content.Context
import com.lorrafen.lanvitec.cache.error.CacheErrorCountSkipManager
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.settings.LanviTecSettings
import com.lorrafen.extensions.isApplicationInstalled

/**
 * Provides campaign to present on MAIN position.
 */
internal class MainCampaignProvider(
    context: Context,
    settings: LanviTecSettings,
    private val cacheErrorCountSkipManager: CacheErrorCountSkipManager
) : BaseCampaignProvider(context, settings) {

    /**
     * Only the first request in a session can return a campaign. Later calls in the same session
     * get null, even if the first one found nothing.
     */
    override fun getCampaignToShow(sessionId: Int): Campaign? {
        if (settings.lastSessionWhenLanviTecWasRequested == sessionId) {
            LanviTecLog.i("Was requested during this session. Ignore show")
            return null
        }

        // Set before the enabled and shown checks, so a disabled config or an empty result still
        // uses up this session's request.
        settings.lastSessionWhenLanviTecWasRequested = sessionId // allow only once per session

        return when {
            !config.isEnabled -> null
            // Set by markCampaignShow, so a campaign shown earlier this session blocks another
            // show.
            settings.lastSessionWhenLanviTecWasShown == sessionId -> {
                LanviTecLog.i("Was shown during this session. Ignore show")
                null
            }
            else -> config.campaigns.asSequence()
                .filter { it.canBeShown(sessionId) }
                .filterNot { context.isApplicationInstalled(it.appPackageName) }
                .filter { settings.getImpressions(it.id) < it.count }
                .filter { it !is CacheableCampaign || !cacheErrorCountSkipManager.isCacheErrorSkipLimitReached(it) }
                .firstOrNull()
        }
    }

    /**
     * Unlike getCampaignToShow, this skips the per-session checks and the schedule check. It picks
     * the cacheable campaign whose next scheduled session comes soonest.
     */
    override fun getCampaignToCache(sessionId: Int): CacheableCampaign? {
        return when {
            !config.isEnabled -> null
            else -> config.campaigns.asSequence()
                .filterNot { context.isApplicationInstalled(it.appPackageName) }
                .filter { settings.getImpressions(it.id) < it.count }
                .filter { it is CacheableCampaign && !cacheErrorCountSkipManager.isCacheErrorSkipLimitReached(it) }
                .minByOrNull { it.getNextShowSession(sessionId) }
                as? CacheableCampaign
        }
    }

    /**
     * Records only the session. Impressions are counted separately in markCampaignImpression.
     */
    override fun markCampaignShow(campaign: Campaign, sessionId: Int) {
        settings.lastSessionWhenLanviTecWasShown = sessionId
    }

    override fun markCampaignImpression(campaign: Campaign, sessionId: Int) {
        settings.incrementImpressions(campaign.id)
        val impressions = settings.getImpressions(campaign.id)
        LanviTecLog.i("Show: totalImpressions: $impressions sessionNumber: $sessionId")
    }
}
