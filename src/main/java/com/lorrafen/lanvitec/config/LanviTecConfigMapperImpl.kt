/*
 * Converts a parsed config DTO into validated model objects. map builds the main and rewarded
 * placement configs, and each passes its campaign list through mapCampaign, which picks a per-type
 * mapper by DTO subtype. The isRewarded flag is passed down from map and decides which field rules
 * apply. Each per-type mapper validates its fields with require helpers that throw
 * IllegalArgumentException. runCatching catches the exception, logs it and turns it into null, so
 * an invalid campaign is dropped without failing the whole config. The object keeps no state
 * between calls.
 */
package com.lorrafen.lanvitec.config

import android.util.Patterns
import com.lorrafen.lanvitec.config.dto.CampaignDto
import com.lorrafen.lanvitec.config.dto.LanviTecConfigDto
import com.lorrafen.lanvitec.config.dto.DialogCampaignDto
import com.lorrafen.lanvitec.config.dto.PlacementConfigDto
import com.lorrafen.lanvitec.config.dto.PlayableCampaignDto
import com.lorrafen.lanvitec.config.dto.WebCampaignDto
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.model.LanviTecConfig
import com.lorrafen.lanvitec.model.DialogCampaign
import com.lorrafen.lanvitec.model.PlacementConfig
import com.lorrafen.lanvitec.model.PlayableCampaign
import com.lorrafen.lanvitec.model.WebCampaign

/**
 * Default [LanviTecConfigMapper] implementation.
 */
internal object LanviTecConfigMapperImpl : LanviTecConfigMapper {

    /**
     * Missing thresholds fall back to fixed defaults: 5 for cache-error analytics and 0 for
     * cache-error skipping. The main placement is mapped as non-rewarded and the rewarded
     * placement as rewarded.
     */
    override fun map(dto: LanviTecConfigDto): LanviTecConfig {
        return LanviTecConfig(
            mainConfig = mapConfig(dto.mainConfig, isRewarded = false),
            rewardedConfig = mapConfig(dto.rewardedConfig, isRewarded = true),
            cacheErrorAnalyticsThreshold = dto.cacheErrorAnalyticsThreshold ?: 5,
            cacheErrorSkipThreshold = dto.cacheErrorSkipThreshold ?: 0
        )
    }

    /**
     * A placement is enabled only when the flag is exactly 1, so 0, 2 or null all give false. A
     * null placement still yields a valid PlacementConfig, disabled and with an empty campaign
     * list.
     */
    private fun mapConfig(config: PlacementConfigDto?, isRewarded: Boolean): PlacementConfig {
        return PlacementConfig(
            isEnabled = (config?.enabled == 1),
            campaigns = mapCampaigns(config?.campaigns, isRewarded)
        )
    }

    /**
     * A null list becomes empty, and campaigns that fail mapping are removed before deduplication.
     * Duplicate ids keep the first valid entry. For example, ids A(invalid), A, B, A give A (the
     * second entry) and B.
     */
    @Suppress("RemoveExplicitTypeArguments")
    private fun mapCampaigns(
        dto: List<CampaignDto>?,
        isRewarded: Boolean
    ): List<Campaign> = dto
        .orEmpty()
        .asSequence()
        .mapNotNull { campaignDto ->
            mapCampaign(campaignDto, isRewarded)
        }
        .distinctBy { campaign ->
            campaign.id
        }
        .toList()

    /**
     * Map CampaignDto to proper [Campaign] or return null if validation failed.
     */
    fun mapCampaign(campaignDto: CampaignDto, isRewarded: Boolean): Campaign? {
        // Any CampaignDto subtype other than the three handled here maps to null. mapCampaigns
        // then drops it silently, and no log line is written for it.
        return when (campaignDto) {
            is DialogCampaignDto -> mapDialogCampaign(
                campaign = campaignDto, isRewarded = isRewarded
            )
            is PlayableCampaignDto -> mapPlayableCampaign(
                campaign = campaignDto, isRewarded = isRewarded
            )
            is WebCampaignDto -> mapWebCampaign(
                campaign = campaignDto, isRewarded = isRewarded
            )
            else -> null
        }
    }

    /**
     * Dialog campaigns get fixed values: isRewarded false and a close timer of 0.
     */
    private fun mapDialogCampaign(
        campaign: DialogCampaignDto,
        isRewarded: Boolean
    ): DialogCampaign? {
        // Dialogs are rejected from the rewarded list before any field is validated, so only this
        // message is logged for them.
        if (isRewarded) {
            LanviTecLog.e("Dialog Campaign can't be in rewarded campaigns, skipped")
            return null
        }

        // Arguments are evaluated in order, so the first failing check decides the logged message.
        // For example, start = 1 together with an empty id logs only "start is not valid".
        return runCatching {
            DialogCampaign(
                start = requireAtLeast(campaign.start, 2) { "start is not valid" },
                id = requireNotEmpty(campaign.id) { "id is not valid" },
                interval = requireAtLeast(campaign.interval,1) { "interval is not valid" },
                count = requireAtLeast(campaign.count,1) { "count is not valid" },
                appPackageName = requireNotEmpty(campaign.appPackageName) { "appPackageName is not valid" },
                clickUrl = requireValidUrl(campaign.clickUrl) { "clickUrl is not valid" },
                impressionUrl = requireValidUrl(campaign.impressionUrl) { "impressionUrl is not valid" },
                title = requireNotEmpty(campaign.title) { "title is not valid" },
                message = requireNotEmpty(campaign.message) { "message is not valid" },
                closeButtonText = requireNotEmpty(campaign.closeButtonText) { "closeButtonText is not valid" },
                actionButtonText = requireNotEmpty(campaign.actionButtonText) { "actionButtonText is not valid" },
                isRewarded = false,
                closeTimerSeconds = 0L,
            )
        }.onFailure { throwable ->
            LanviTecLog.e("Dialog Campaign can't be created: ${throwable.message}", throwable)
        }.getOrNull()
    }

    private fun mapPlayableCampaign(
        campaign: PlayableCampaignDto,
        isRewarded: Boolean
    ): PlayableCampaign? {
        // In the rewarded list, start, interval and count are forced to 0 and never validated. The
        // close timer is taken from the DTO only when it is within 1..30, otherwise it is 15. For
        // example, 45 gives 15, null gives 15, and 30 stays 30. Non-rewarded campaigns always get
        // a timer of 0.
        return runCatching {
            PlayableCampaign(
                start = if (isRewarded) 0 else requireAtLeast(campaign.start, 2) { "start is not valid" },
                id = requireNotEmpty(campaign.id) { "id is not valid" },
                interval = if (isRewarded) 0 else requireAtLeast(campaign.interval,1) { "interval is not valid" },
                count = if (isRewarded) 0 else requireAtLeast(campaign.count,1) { "count is not valid" },
                appPackageName = requireNotEmpty(campaign.appPackageName) { "appPackageName is not valid" },
                clickUrl = requireValidUrl(campaign.clickUrl) { "clickUrl is not valid" },
                impressionUrl = requireValidUrl(campaign.impressionUrl) { "impressionUrl is not valid" },
                isRewarded = isRewarded,
                campaignUrl = requireValidUrl(campaign.campaignUrl) { "campaignUrl is not valid" },

                closeTimerSeconds = if (isRewarded)
                    inRangeOrDefault(campaign.closeTimerSeconds, 1L..30L, 15L)
                else
                    0L
            )
        }.onFailure { throwable ->
            LanviTecLog.e("Playable Campaign can't be created: ${throwable.message}", throwable)
        }.getOrNull()
    }

    private fun mapWebCampaign(
        campaign: WebCampaignDto,
        isRewarded: Boolean
    ): WebCampaign? {
        // The rules here are the same as for playable campaigns: rewarded campaigns skip the
        // scheduling checks and use the range-or-default close timer, and campaignUrl must also be
        // a valid URL.
        return runCatching {
            WebCampaign(
                start = if (isRewarded) 0 else requireAtLeast(campaign.start, 2) { "start is not valid" },
                id = requireNotEmpty(campaign.id) { "id is not valid" },
                interval = if (isRewarded) 0 else requireAtLeast(campaign.interval,1) { "interval is not valid" },
                count = if (isRewarded) 0 else requireAtLeast(campaign.count,1) { "count is not valid" },
                appPackageName = requireNotEmpty(campaign.appPackageName) { "appPackageName is not valid" },
                clickUrl = requireValidUrl(campaign.clickUrl) { "clickUrl is not valid" },
                impressionUrl = requireValidUrl(campaign.impressionUrl) { "impresssionUrl is not valid" },
                isRewarded = isRewarded,
                campaignUrl = requireValidUrl(campaign.campaignUrl) { "campaignUrl is not valid" },

                closeTimerSeconds = if (isRewarded)
                    inRangeOrDefault(campaign.closeTimerSeconds, 1L..30L, 15L)
                else
                    0L,
            )
        }.onFailure { throwable ->
            LanviTecLog.e("Web Campaign can't be created: ${throwable.message}", throwable)
        }.getOrNull()
    }

    @Suppress("SameParameterValue")
    private fun requireNotEmpty(value: String?, lazyMessage: () -> Any): String {
        // Only null and "" are rejected. A whitespace-only string such as " " passes the check.
        if (value.isNullOrEmpty()) {
            throw IllegalArgumentException(lazyMessage().toString())
        }
        return value
    }

    @Suppress("SameParameterValue")
    private fun requireValidUrl(value: String?, lazyMessage: () -> Any): String {
        // matches() requires the entire string to fit Android's WEB_URL pattern, so a valid URL
        // with trailing text is rejected.
        if (value.isNullOrEmpty() || !Patterns.WEB_URL.matcher(value).matches()) {
            throw IllegalArgumentException(lazyMessage().toString())
        }
        return value
    }

    @Suppress("SameParameterValue")
    private fun requireAtLeast(value: Int?, atLeast: Int, lazyMessage: () -> Any): Int {
        // The lower bound is inclusive. With atLeast = 2, a value of 2 passes and 1 throws.
        if (value == null || value < atLeast) {
            throw IllegalArgumentException(lazyMessage().toString())
        }
        return value
    }

    @Suppress("SameParameterValue")
    private fun inRangeOrDefault(value: Long?, range: LongRange, default: Long): Long {
        // Both range ends are inclusive, so 1 and 30 are kept. Values outside the range and null
        // are replaced by the default instead of being clamped.
        return if (value != null && value in range) value else default
    }
}
