/*
 * Binds rewarded adapters to the "rewarded" key, the same string that DalvaVelManagerImpl.isReady
 * and loadRewarded use. Provider and calendar pass through unchanged.
 */
package com.lorrafen.ads.dalvavel

import com.lorrafen.ads.controller.rewarded.Rewarded
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider
import com.lorrafen.utils.CalendarProvider

internal abstract class BaseRewardedDalvaVelAdapter<ProviderT : DalvaVelProvider>(
    provider: ProviderT,
    calendar: CalendarProvider
) : BaseDalvaVelAdapter<RewardedDalvaVelParams, Rewarded, ProviderT>("rewarded", provider, calendar),
    RewardedDalvaVelAdapter
