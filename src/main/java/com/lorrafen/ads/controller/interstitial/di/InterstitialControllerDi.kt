/*
 * Read-only holder of every dependency the interstitial controller uses, filled in once by
 * InterstitialComponent.create. All properties are vals set in the constructor, so changing a
 * dependency means building a new holder. Because the class is internal, it can only be
 * constructed inside its module.
 */
package com.lorrafen.ads.controller.interstitial.di

import com.lorrafen.ads.AdStats
import com.lorrafen.ads.analytics.utils.ImpressionIdHolder
import com.lorrafen.ads.bid.BidManager
import com.lorrafen.ads.controller.gamedata.GameDataController
import com.lorrafen.ads.controller.interstitial.InterstitialCallbackController
import com.lorrafen.ads.controller.interstitial.InterstitialSettings
import com.lorrafen.ads.controller.interstitial.analytics.InterstitialControllerLogger
import com.lorrafen.ads.controller.interstitial.config.InterstitialConfig
import com.lorrafen.ads.controller.utils.AdControllerToggle
import com.lorrafen.ads.controller.utils.AdRetryTimeout
import com.lorrafen.ads.mediator.interstitial.InterstitialMediatorManager
import com.lorrafen.ads.dalvavel.interstitial.InterstitialDalvaVelManager
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManager

/**
 * settings is typed as the narrower InterstitialSettings, while initialConfig keeps the full
 * startup config that the other members were built from.
 */
internal class InterstitialControllerDi(
    val toggle: AdControllerToggle,
    val impressionIdHolder: ImpressionIdHolder,
    val retryTimeout: AdRetryTimeout,
    val initialConfig: InterstitialConfig,
    val mediatorManager: InterstitialMediatorManager,
    val dalvaVelManager: InterstitialDalvaVelManager,
    val logger: InterstitialControllerLogger,
    val adStats: AdStats,
    val callback: InterstitialCallbackController,
    val preBidManager: BidManager,
    val calendar: CalendarProvider,
    val applicationTracker: ApplicationTracker,
    val activityTracker: ActivityTracker,
    val connectionManager: ConnectionManager,
    val settings: InterstitialSettings,
    val gameDataController: GameDataController
)
