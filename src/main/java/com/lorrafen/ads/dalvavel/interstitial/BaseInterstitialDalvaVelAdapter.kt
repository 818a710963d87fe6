/*
 * Narrows the generic dalvavel adapter base to interstitial ads, so each network subclass only has
 * to choose its provider type.
 */
package com.lorrafen.ads.dalvavel.interstitial

import com.lorrafen.ads.AdType
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.dalvavel.BaseDalvaVelAdapter
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider
import com.lorrafen.utils.CalendarProvider

/**
 * Passes AdType.INTERSTITIAL itself, so subclasses cannot report a different ad type.
 */
internal abstract class BaseInterstitialDalvaVelAdapter<ProviderT : DalvaVelProvider>(
    provider: ProviderT,
    calendar: CalendarProvider,
) : BaseDalvaVelAdapter<InterstitialDalvaVelParams, Interstitial, ProviderT>(
    adType = AdType.INTERSTITIAL,
    provider = provider,
    calendar = calendar
), InterstitialDalvaVelAdapter
