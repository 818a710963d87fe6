/*
 * Coordinates the main and rewarded campaign providers with the campaign cache. Config changes
 * arrive as (old, new) pairs. Campaigns dropped by the new config are cleared from the cache and
 * from the error-skip data. The providers then receive the new configs and caching runs again.
 * Each started session and each shown campaign also triggers caching, and cache() always pushes
 * the latest config into the providers before asking them for candidates. The providers choose
 * what to show, and this class hands out a pick only once its cache check passes.
 */
package com.lorrafen.lanvitec.provider

import android.content.Context
import com.lorrafen.lanvitec.cache.LanviTecCacheManager
import com.lorrafen.lanvitec.cache.error.CacheErrorCountSkipManager
import com.lorrafen.lanvitec.config.LanviTecConfigManager
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.model.LanviTecConfig
import com.lorrafen.lanvitec.settings.LanviTecSettings
import com.lorrafen.lifecycle.session.SessionState
import com.lorrafen.lifecycle.session.SessionTracker
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

internal class CampaignProviderManagerImpl(
    context: Context,
    private val configManager: LanviTecConfigManager,
    private val cacheManager: LanviTecCacheManager,
    settings: LanviTecSettings,
    private val sessionTracker: SessionTracker,
    private val cacheErrorCountSkipManager: CacheErrorCountSkipManager
) : CampaignProviderManager {

    /**
     * Both providers share the same error-skip manager, whose config is updated together with
     * theirs in updateConfig.
     */
    private val mainCampaignProvider: CampaignProvider =
        MainCampaignProvider(context, settings, cacheErrorCountSkipManager)
    private val rewardedCampaignProvider: CampaignProvider =
        RewardedCampaignProvider(context, settings, cacheErrorCountSkipManager)

    /**
     * Zipping the distinct config stream with itself shifted by one yields consecutive (previous,
     * current) pairs, so the first config produces no apply and each later distinct config is
     * applied against the one it replaced.
     */
    init {
        // apply config udpate
        Observable.zip(
            configManager.asConfigUpdateObservable().distinctUntilChanged(),
            configManager.asConfigUpdateObservable().distinctUntilChanged().skip(1),
            BiFunction<LanviTecConfig, LanviTecConfig, Pair<LanviTecConfig, LanviTecConfig>> { oldConfig, newConfig ->
                oldConfig to newConfig
            }
        )
            .flatMapCompletable { (oldConfig, newConfig) ->
                LanviTecLog.v("Applying new config was requested")
                // The onErrorComplete below turns a failed apply into completion, so the outer
                // subscription survives and later config changes are still applied.
                applyConfig(
                    oldConfig = oldConfig,
                    newConfig = newConfig
                )
                    .doOnComplete { LanviTecLog.v("Config updated: $newConfig") }
                    .doOnError { LanviTecLog.e("Error on configUpdate", it) }
                    .onErrorComplete()
            }
            .doOnError { LanviTecLog.e("Error on configUpdate", it) }
            .subscribe()

        // cache on new session
        sessionTracker.asObservable()
            .flatMap { it.asObservable() }
            // 101 is the session started state
            .filter { it == SessionState.STARTED }
            .observeOn(Schedulers.io())
            .doOnNext {
                LanviTecLog.v("New session started")
                // Exceptions are caught here because an error thrown inside doOnNext would end the
                // session stream and stop caching for all later sessions.
                try {
                    cache()
                } catch (e: Exception) {
                    LanviTecLog.e("Error on session caching", e)
                }
            }
            .subscribe()
    }

    /**
     * Ready means the rewarded provider has a campaign for the current session id and that
     * campaign also passes the cache check.
     */
    override fun isRewardedReadyToShow(): Boolean {
        return getCampaignToShow(true) != null
    }

    override fun getCampaignToShow(isRewarded: Boolean): Campaign? {
        val campaignToShow =
            if (isRewarded) {
                rewardedCampaignProvider.getCampaignToShow(sessionTracker.session.id)
            } else {
                mainCampaignProvider.getCampaignToShow(sessionTracker.session.id)
            }

        // A provider's pick that is not yet cached is withheld, so callers get null until its
        // content is in the cache.
        return campaignToShow.takeIf { isCached(it) }
    }

    /**
     * The show is recorded with the provider that matches the campaign's rewarded flag, and then
     * caching runs again so the next candidate can be prepared.
     */
    override fun markCampaignShown(campaign: Campaign) {
        LanviTecLog.v("Campaign was successfully requested to be shown")

        if (campaign.isRewarded) {
            rewardedCampaignProvider.markCampaignShow(campaign, sessionTracker.session.id)
        } else {
            mainCampaignProvider.markCampaignShow(campaign, sessionTracker.session.id)
        }

        // update cache
        cache()
    }

    /**
     * Unlike markCampaignShown, recording an impression does not trigger caching.
     */
    override fun markCampaignImpression(campaign: Campaign) {
        LanviTecLog.v("Campaign was successfully impressed")

        if (campaign.isRewarded) {
            rewardedCampaignProvider.markCampaignImpression(campaign, sessionTracker.session.id)
        } else {
            mainCampaignProvider.markCampaignImpression(campaign, sessionTracker.session.id)
        }
    }

    /**
     * The whole config goes to the skip manager, while mainConfig and rewardedConfig go to their
     * own providers.
     */
    private fun updateConfig(config: LanviTecConfig) {
        cacheErrorCountSkipManager.updateConfig(config)
        mainCampaignProvider.updateConfig(config.mainConfig)
        rewardedCampaignProvider.updateConfig(config.rewardedConfig)
    }

    private fun getCampaignsToCache(config: LanviTecConfig, sessionId: Int): List<CacheableCampaign> {
        // Updating first makes the providers choose from the given config rather than a stale one;
        // the rewarded candidate is listed before the main one, and null candidates are dropped.
        updateConfig(config)
        return listOfNotNull(
            rewardedCampaignProvider.getCampaignToCache(sessionId),
            mainCampaignProvider.getCampaignToCache(sessionId)
        )
    }

    /**
     * Recycling must run before the new config is installed, because the old config is what
     * identifies the campaigns to drop; if recycling throws, doOnComplete never runs and the
     * providers keep the old config.
     */
    private fun applyConfig(oldConfig: LanviTecConfig, newConfig: LanviTecConfig): Completable {
        return recycleCacheCompletable(oldConfig, newConfig)
            .doOnComplete {
                updateConfig(newConfig)
                cache()
            }
    }

    private fun recycleCacheCompletable(oldConfig: LanviTecConfig, newConfig: LanviTecConfig): Completable {
        return Completable.fromAction {
            LanviTecLog.v("Recycling campaigns cache requested")

            val campaignsToRemove = getCampaignToRecycle(oldConfig, newConfig)

            // An empty list skips both clears entirely.
            if (campaignsToRemove.isEmpty()) {
                LanviTecLog.v("Campaigns to recycle list is empty, skip recycling cache")
                return@fromAction
            }

            // Error-skip data is cleared for exactly the same campaigns as the cache, so the two
            // stay in step.
            cacheErrorCountSkipManager.clearData(campaignsToRemove)
            cacheManager.clearCache(campaignsToRemove)
        }
    }

    /**
     * Only CacheableCampaign entries of an enabled old placement can be recycled. Example: old
     * main is enabled with A and B, new main is enabled with A, and new rewarded is enabled with
     * B. Nothing is recycled, because B survives in rewarded. If new rewarded were disabled, B
     * would be recycled.
     */
    private fun getCampaignToRecycle(
        oldConfig: LanviTecConfig,
        newConfig: LanviTecConfig
    ): List<CacheableCampaign> {
        val list = mutableListOf<CacheableCampaign>()

        // Collecting campaigns to recycle in format List<CacheableCampaign>
        val newMainCampaignsIds = newConfig.mainConfig.campaigns.map { it.id }
        val newRewardedCampaignsIds = newConfig.rewardedConfig.campaigns.map { it.id }
        // The union is consulted only when the other new placement is enabled, so ids in a
        // disabled new placement never keep a campaign alive.
        val newCampaignsIds = (newMainCampaignsIds + newRewardedCampaignsIds).distinct()

        // Remove main campaigns
        when {
            // A disabled old placement contributes nothing, even if its campaigns are missing from
            // the new config.
            !oldConfig.mainConfig.isEnabled -> {
                LanviTecLog.v("getCampaignsToRecycle: old main config was disabled, nothing to add to recycling")
            }
            newConfig.mainConfig.isEnabled -> {
                LanviTecLog.v("getCampaignsToRecycle: main config is enabled, remove old campaign not existing in new main and rewarded configs")
                list += oldConfig.mainConfig.campaigns
                    .filterIsInstance<CacheableCampaign>()
                    .filter { oldCampaign ->
                        if (newConfig.rewardedConfig.isEnabled) {
                            // Check if new main or rewarded config campaigns has this old campaign
                            !newCampaignsIds.contains(oldCampaign.id)
                        } else {
                            // Check if new main config campaigns has this old campaign
                            !newMainCampaignsIds.contains(oldCampaign.id)
                        }
                    }
            }
            else -> {
                // New main is disabled, so an old main campaign survives only by appearing in an
                // enabled new rewarded config.
                LanviTecLog.v("getCampaignsToRecycle: main config is disabled, remove old main config campaigns not existing in new rewarded config")
                list += oldConfig.mainConfig.campaigns
                    .filterIsInstance<CacheableCampaign>()
                    .filter { oldCampaign ->
                        !(newConfig.rewardedConfig.isEnabled && newRewardedCampaignsIds.contains(oldCampaign.id))
                    }
            }
        }

        // Remove rewarded campaigns
        when {
            // The rewarded branches mirror the main ones with the two placements swapped.
            !oldConfig.rewardedConfig.isEnabled -> {
                LanviTecLog.v("getCampaignsToRecycle: old rewarded config was disabled, nothing to add to recycling")
            }
            newConfig.rewardedConfig.isEnabled -> {
                LanviTecLog.v("getCampaignsToRecycle: rewarded config is enabled, remove old campaigns not existing in new rewarded and main configs")
                list += oldConfig.rewardedConfig.campaigns
                    .filterIsInstance<CacheableCampaign>()
                    .filter { oldCampaign ->
                        if (newConfig.mainConfig.isEnabled) {
                            // Check if new main or rewarded config campaigns has this old campaign
                            !newCampaignsIds.contains(oldCampaign.id)
                        } else {
                            // Check if new rewarded config campaigns has this old campaign
                            !newRewardedCampaignsIds.contains(oldCampaign.id)
                        }
                    }
            }
            else -> {
                // New rewarded is disabled, so an old rewarded campaign survives only by appearing
                // in an enabled new main config.
                LanviTecLog.v("getCampaignsToRecycle: rewarded config is disabled, remove old rewarded config campaigns not existing in new main config")
                list += oldConfig.rewardedConfig.campaigns
                    .filterIsInstance<CacheableCampaign>()
                    .filter { oldCampaign ->
                        !(newConfig.mainConfig.isEnabled && newMainCampaignsIds.contains(oldCampaign.id))
                    }
            }
        }

        // A campaign listed in both old placements can be added twice above, so distinctBy keeps a
        // single entry per id.
        return list.distinctBy { it.id }
    }

    private fun cache() {
        LanviTecLog.v("Caching campaigns was requested")

        // The config is read fresh from the config manager on every call, so session and show
        // triggers also use the current config.
        val campaignsToCache = getCampaignsToCache(configManager.getConfig(), sessionTracker.session.id)
        if (campaignsToCache.isEmpty()) {
            LanviTecLog.v("Campaigns to cache list is empty, skip caching")
            return
        }

        cacheManager.cache(campaignsToCache)
    }

    /**
     * Null never counts as cached, a CacheableCampaign depends on the cache manager, and any other
     * campaign type passes, since it has nothing to cache.
     */
    private fun isCached(campaign: Campaign?): Boolean {
        return when {
            campaign == null -> false
            campaign is CacheableCampaign -> cacheManager.isCached(campaign)
            else -> true
        }
    }
}
