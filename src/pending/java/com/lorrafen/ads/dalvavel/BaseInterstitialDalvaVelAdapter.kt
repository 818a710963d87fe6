package com.lorrafen.ads.dalvavel

import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider
import com.lorrafen.utils.CalendarProvider

/**
 * Fixes the ad type to "interstitial", the key that DalvaVelManagerImpl.isReady checks.
 */
internal abstract class BaseInterstitialDalvaVelAdapter<ProviderT : DalvaVelProvider>(
    provider: ProviderT,
    calendar: CalendarProvider
) : BaseDalvaVelAdapter<InterDalvaVelParams, Interstitial, ProviderT>("interstitial", provider, calendar),
    InterDalvaVelAdapter
