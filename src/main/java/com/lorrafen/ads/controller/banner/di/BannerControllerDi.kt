/*
 * Holds the fifteen collaborators the banner controller needs as read-only properties, so
 * BannerControllerImpl takes a single argument. Being internal, it can be built only within its
 * module, and BannerComponent.create is where it is filled.
 */
package com.lorrafen.ads.controller.banner.di

import android.content.Context
import android.content.res.Resources

import com.lorrafen.ads.bid.BidManager
import com.lorrafen.ads.controller.banner.analytics.BannerControllerLogger
import com.lorrafen.ads.controller.banner.config.BannerConfig
import com.lorrafen.ads.controller.gamedata.GameDataController
import com.lorrafen.ads.controller.utils.AdControllerToggle
import com.lorrafen.ads.controller.utils.AdRetryTimeout
import com.lorrafen.ads.mediator.banner.BannerMediatorManager
import com.lorrafen.ads.dalvavel.banner.BannerDalvaVelManager
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManager

/**
 * resources is context.resources from the same context, kept as its own property. initialConfig is
 * the same object whose fields already seeded the retry timeout, toggle, pre-bid manager and
 * DalvaVel manager in BannerComponent.create.
 */
internal class BannerControllerDi(
    val applicationTracker: ApplicationTracker,
    val context: Context,
    val resources: Resources,
    val initialConfig: BannerConfig,
    val activityTracker: ActivityTracker,
    val sessionTracker: SessionTracker,
    val connectionManager: ConnectionManager,
    val preBidManager: BidManager,
    val mediatorManager: BannerMediatorManager,
    val dalvaVelManager: BannerDalvaVelManager,
    val logger: BannerControllerLogger,
    val adRetryTimeout: AdRetryTimeout,
    val toggle: AdControllerToggle,
    val calendar: CalendarProvider,
    val gameDataController: GameDataController
)
