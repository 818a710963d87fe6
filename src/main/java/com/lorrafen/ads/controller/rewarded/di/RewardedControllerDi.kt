/*
 * Groups everything a rewarded-ad controller depends on into one holder. This includes the enable
 * toggle, the impression id source, retry timing and the starting config. It also holds the three
 * rewarded managers, logging, callbacks, pre-bid, connectivity, calendar, and activity and
 * application tracking. The class has no logic of its own: it only passes these objects along
 * through its constructor.
 */
package com.lorrafen.ads.controller.rewarded.di

import com.lorrafen.ads.analytics.utils.ImpressionIdHolder
import com.lorrafen.ads.bid.BidManager
import com.lorrafen.ads.controller.rewarded.RewardedCallbackController
import com.lorrafen.ads.controller.rewarded.analytics.RewardedControllerLogger
import com.lorrafen.ads.controller.rewarded.config.RewardedConfig
import com.lorrafen.ads.controller.utils.AdControllerToggle
import com.lorrafen.ads.controller.utils.AdRetryTimeout
import com.lorrafen.ads.lanvitec.LanviTecRewardedManager
import com.lorrafen.ads.mediator.rewarded.RewardedMediatorManager
import com.lorrafen.ads.dalvavel.rewarded.RewardedDalvaVelManager
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManager

/**
 * Internal, so only code in this module can build it, and each property is a val fixed at
 * construction.
 */
internal class RewardedControllerDi(
    val toggle: AdControllerToggle,
    val impressionIdHolder: ImpressionIdHolder,
    val retryTimeout: AdRetryTimeout,
    val initialConfig: RewardedConfig,
    val mediatorManager: RewardedMediatorManager,
    val dalvaVelManager: RewardedDalvaVelManager,
    val lanviTecRewardedManager: LanviTecRewardedManager,
    val logger: RewardedControllerLogger,
    val callback: RewardedCallbackController,
    val preBidManager: BidManager,
    val connectionManager: ConnectionManager,
    val calendar: CalendarProvider,
    val activityTracker: ActivityTracker,
    val applicationTracker: ApplicationTracker
)
