/*
 * Builds the battery module. Its only state is a consumption tracker wired from other modules:
 * config, the application lifecycle tracker, a calendar, battery readings and a logger. The logger
 * sends to `Analytics` with connection info. Instances are obtained through the companion, which
 * hands the private constructor to `ModuleHolder`.
 */
package com.lorrafen.battery

import android.content.Context
import com.lorrafen.Singleton
import com.lorrafen.analytics.Analytics
import com.lorrafen.battery.consumption.BatteryConsumptionLoggerImpl
import com.lorrafen.battery.consumption.BatteryConsumptionTracker
import com.lorrafen.battery.system.BatteryInfoProvider
import com.lorrafen.config.Config
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.utils.CalendarProviderImpl
import com.lorrafen.utils.ModuleHolder
import com.lorrafen.web.ConnectionManager
import com.lorrafen.web.analytics.provider.ConnectionInfoProvider

/**
 * Battery module: tracks the battery consumption while the app is in the foreground.
 */
@Singleton
class BatteryManager private constructor(context: Context) : BatteryManagerApi {

    /**
     * The battery provider and the connection manager get the application context, not the
     * caller's context.
     */
    private val consumptionTracker = BatteryConsumptionTracker(
        configApi = Config.getInstance(),
        applicationTracker = Lifecycle.asApplicationTracker(),
        calendarProvider = CalendarProviderImpl(),
        batteryInfoProvider = BatteryInfoProvider(context.applicationContext),
        logger = BatteryConsumptionLoggerImpl(
            Analytics.getInstance(),
            ConnectionInfoProvider(ConnectionManager.getInstance(context.applicationContext))
        )
    )

    companion object : ModuleHolder<BatteryManager, Context>(::BatteryManager) {
        @JvmStatic
        override fun init(arg: Context): BatteryManager = super.init(arg)

        @JvmStatic
        override fun getInstance(): BatteryManager = super.getInstance()
    }
}
