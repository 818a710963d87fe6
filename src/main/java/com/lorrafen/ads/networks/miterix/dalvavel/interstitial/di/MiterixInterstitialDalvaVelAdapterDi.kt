package com.lorrafen.ads.networks.miterix.dalvavel.interstitial.di

import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.controller.interstitial.analytics.di.InterstitialLoggerDi
import com.lorrafen.ads.controller.interstitial.di.InterstitialProviderDi
import com.lorrafen.ads.networks.miterix.dalvavel.interstitial.MiterixInterstitialDalvaVelProvider
import com.lorrafen.ads.settings.AdStatsSettings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManager

/**
 * Dependencies for the Miterix interstitial post-bid adapter.
 */
internal class MiterixInterstitialDalvaVelAdapterDi(
    val miterixDalvaVelProvider: MiterixInterstitialDalvaVelProvider,
    private val providerDi: InterstitialProviderDi
) : InterstitialProviderDi by providerDi
