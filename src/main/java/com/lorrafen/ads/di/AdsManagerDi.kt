/*
 * Holds the application-level services and trackers that the ads component reads while building
 * its wrappers and controllers; it only stores them as read-only properties.
 */
package com.lorrafen.ads.di

import android.app.Application

import com.lorrafen.abtest.AbTestApi
import com.lorrafen.ads.controller.gamedata.GameDataController
import com.lorrafen.ads.settings.Settings
import com.lorrafen.analytics.Analytics
import com.lorrafen.config.ConfigApi
import com.lorrafen.consent2.ConsentApi
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.lorrafen.lifecycle.app.ApplicationTracker
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.stability.Stability
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.ConnectionManager

/**
 * The application doubles as the Android Context for every network wrapper and component factory;
 * the other values are passed through to those factories unchanged.
 */
class AdsManagerDi(
    val application: Application,
    val settings: Settings,
    val connectionManager: ConnectionManager,
    val applicationTracker: ApplicationTracker,
    val activityTracker: ActivityTracker,
    val sessionTracker: SessionTracker,
    val analytics: Analytics,
    val consentApi: ConsentApi,
    val stability: Stability,
    val calendar: CalendarProvider,
    val configApi: ConfigApi,
    val abTestApi: AbTestApi,
    val gameDataController: GameDataController
)
