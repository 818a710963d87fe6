/*
 * Holds every collaborator the open-ad controller needs, so they pass in as one constructor
 * argument. Each property is a read-only val fixed at construction, so changing a dependency means
 * building a new holder. OpenAdComponent fills it with the toggle, retry timeout, provider,
 * logger, trackers and callback controller.
 */
package com.lorrafen.ads.controller.openad.di

import com.lorrafen.ads.analytics.utils.ImpressionIdHolder
import com.lorrafen.ads.controller.openad.OpenAdCallbackController
import com.lorrafen.ads.controller.openad.OpenAdProvider
import com.lorrafen.ads.controller.openad.analytics.OpenAdControllerLogger
import com.lorrafen.ads.controller.openad.config.OpenAdConfig
import com.lorrafen.ads.controller.utils.AdControllerToggle
import com.lorrafen.ads.controller.utils.AdRetryTimeout
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManager

class OpenAdControllerDi(
    val toggle: AdControllerToggle,
    val impressionIdHolder: ImpressionIdHolder,
    val retryTimeout: AdRetryTimeout,
    val initialConfig: OpenAdConfig,
    val openAdProvider: OpenAdProvider,
    val logger: OpenAdControllerLogger,
    val calendar: CalendarProvider,
    val applicationTracker: ApplicationTracker,
    val activityTracker: ActivityTracker,
    val connectionManager: ConnectionManager,
    val callback: OpenAdCallbackController
)
