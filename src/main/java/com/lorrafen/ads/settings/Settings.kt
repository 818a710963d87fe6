/*
 * Combines all the ads settings interfaces into one type, so SettingsImpl can serve ad statistics,
 * A/B test, spent time, revenue, event, safety, game data and interstitial settings from one
 * preferences store.
 */
package com.lorrafen.ads.settings

import com.lorrafen.ads.analytics.abtest.AbTestWaterfallSettings
import com.lorrafen.ads.analytics.event.EventSettings
import com.lorrafen.ads.analytics.revenue.RevenueSettings
import com.lorrafen.ads.analytics.spent.SpentTimeSettings
import com.lorrafen.ads.controller.gamedata.GameDataSettings
import com.lorrafen.ads.controller.interstitial.InterstitialSettings
import com.lorrafen.ads.safety.settings.SafetySettings

interface Settings :
    AdStatsSettings,
    AbTestWaterfallSettings,
    SpentTimeSettings,
    RevenueSettings,
    EventSettings,
    SafetySettings,
    GameDataSettings,
    InterstitialSettings
