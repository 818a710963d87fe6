/*
 * Narrows the generic dalvavel adapter base to rewarded ads, so each network subclass only has to
 * choose its provider type.
 */
package com.lorrafen.ads.dalvavel.rewarded

import com.lorrafen.ads.AdType
import com.lorrafen.ads.controller.rewarded.Rewarded
import com.lorrafen.ads.dalvavel.BaseDalvaVelAdapter
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider
import com.lorrafen.utils.CalendarProvider

/**
 * Passes AdType.REWARDED itself, so subclasses cannot report a different ad type.
 */
internal abstract class BaseRewardedDalvaVelAdapter<ProviderT : DalvaVelProvider>(
    provider: ProviderT,
    calendar: CalendarProvider,
) : BaseDalvaVelAdapter<RewardedDalvaVelParams, Rewarded, ProviderT>(
    adType = AdType.REWARDED,
    provider = provider,
    calendar = calendar
), RewardedDalvaVelAdapter
