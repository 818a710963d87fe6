/*
 * Supplies the production dependencies that concrete components share: settings with a migrator,
 * the config and identification singletons, the lifecycle session tracker, an Adjust activity
 * state provider, a calendar, device info and default schedulers. The events DAO, config
 * deserializer, connection state manager and request manager are still left to subclasses.
 */
package com.lorrafen.analytics.ets.dependency

import android.content.Context

import com.adjust.sdk.ActivityStateProvider
import com.adjust.sdk.ActivityStateProviderImpl
import com.lorrafen.analytics.ets.settings.EtsSettings
import com.lorrafen.analytics.ets.settings.EtsSettingsImpl
import com.lorrafen.analytics.ets.settings.EtsSettingsMigratorImpl
import com.lorrafen.analytics.ets.utils.DefaultSchedulersProvider
import com.lorrafen.analytics.ets.utils.DeviceInfoProvider
import com.lorrafen.analytics.ets.utils.DeviceInfoProviderImpl
import com.lorrafen.analytics.ets.utils.SchedulersProvider
import com.lorrafen.config.Config
import com.lorrafen.config.ConfigApi
import com.lorrafen.identification.Identification
import com.lorrafen.identification.IdentificationApi
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.log.BaseLog
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.utils.CalendarProviderImpl

internal abstract class BaseRealComponent(
    logger: BaseLog
) : BaseComponent(logger) {

    /**
     * Each call builds a new migrator and a new settings object, both from the given context.
     */
    override fun createSettings(context: Context): EtsSettings {
        val migrator = EtsSettingsMigratorImpl(context)
        return EtsSettingsImpl(context, migrator)
    }

    override fun createConfigApi(): ConfigApi = Config.getInstance()

    override fun createDeviceInfoProvider(context: Context): DeviceInfoProvider =
        DeviceInfoProviderImpl(context)

    override fun createCalendarProvider(): CalendarProvider = CalendarProviderImpl()

    override fun createSessionTracker(): SessionTracker = Lifecycle.asSessionTracker()

    override fun createIdentificationApi(): IdentificationApi = Identification.getInstance()

    /**
     * Passes the logger held by BaseComponent, so Adjust state messages use the component's log.
     */
    override fun createAdjustActivityStateProvider(): ActivityStateProvider =
        ActivityStateProviderImpl(logger = logger)

    /**
     * Referenced without construction, so every call returns the same schedulers instance.
     */
    override fun createSchedulersProvider(): SchedulersProvider = DefaultSchedulersProvider
}
