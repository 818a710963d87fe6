package com.lorrafen.ads.controller.openad.di

import android.content.Context
import com.lorrafen.ads.controller.openad.analytics.di.OpenAdLoggerDi
import com.lorrafen.utils.CalendarProvider

/**
 * Dependency injection for OpenAd providers (AdMob, etc.).
 */
interface OpenAdProviderDi {

    val context: Context

    /**
     * OpenAdComponent passes the same instance to the controller logger.
     */
    val loggerDi: OpenAdLoggerDi

    val calendar: CalendarProvider
}
