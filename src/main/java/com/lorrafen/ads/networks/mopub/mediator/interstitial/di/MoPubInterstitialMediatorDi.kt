/*
 * Bundles the MoPub wrapper and waterfall attempt logger with a general interstitial provider
 * dependency set, so one object can supply both to the interstitial mediator.
 */
package com.lorrafen.ads.networks.mopub.mediator.interstitial.di

import com.lorrafen.ads.analytics.provider.CommonAdsInfoProvider
import com.lorrafen.ads.analytics.waterfall.MoPubWaterfallAttemptLogger
import com.lorrafen.ads.controller.interstitial.analytics.di.InterstitialLoggerDi
import com.lorrafen.ads.controller.interstitial.di.InterstitialProviderDi
import com.lorrafen.ads.networks.mopub.MoPubWrapper
import com.lorrafen.ads.settings.AdStatsSettings
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManager

/**
 * Every InterstitialProviderDi member is forwarded to providerDi through Kotlin class delegation;
 * only moPubWrapper and providerLogger are added here.
 */
class MoPubInterstitialMediatorDi(
    val moPubWrapper: MoPubWrapper,
    val providerLogger: MoPubWaterfallAttemptLogger,
    private val providerDi: InterstitialProviderDi
): InterstitialProviderDi by providerDi
