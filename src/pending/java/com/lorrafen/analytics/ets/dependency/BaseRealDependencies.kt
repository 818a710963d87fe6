/*
 * Supplies the production versions of the backend-independent factories: shared instances for
 * config and identification, the session tracker taken from Lifecycle, and fresh device-info,
 * calendar and Adjust activity-state objects. Storage, config parsing and the network managers
 * stay abstract for a concrete backend subclass. None of these factories caches anything itself.
 */
package com.lorrafen.analytics.ets.dependency

import android.content.Context
import com.adjust.sdk.ActivityStateProvider
import com.adjust.sdk.ActivityStateProviderImpl
import com.lorrafen.analytics.ets.utils.DefaultSchedulersProvider
import com.lorrafen.analytics.ets.utils.DeviceInfoProvider
import com.lorrafen.analytics.ets.utils.DeviceInfoProviderImpl
import com.lorrafen.analytics.ets.utils.SchedulersProvider
import com.lorrafen.config.Config
import com.lorrafen.config.ConfigApi
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.log.BaseLog
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.utils.CalendarProviderImpl
import com.lorrafen.web.identification.Identification
import com.lorrafen.web.identification.IdentificationApi

internal abstract class BaseRealDependencies(logger: BaseLog) :
    BaseDependencies(logger) {
    override fun createConfigApi(): ConfigApi = Config.getInstance()
    override fun createSessionTracker(): SessionTracker = Lifecycle.asSessionTracker()
    override fun createIdentificationApi(): IdentificationApi = Identification.getInstance()
    override fun createDeviceInfoProvider(context: Context): DeviceInfoProvider =
        DeviceInfoProviderImpl(context)

    override fun createCalendarProvider(): CalendarProvider = CalendarProviderImpl()
    /**
     * Hands over the inherited logger. The declared exceptions propagate from here out of
     * create().
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun createAdjustActivityStateProvider(): ActivityStateProvider =
        ActivityStateProviderImpl(logger = logger)
    /**
     * Returns the same DefaultSchedulersProvider reference on every call, so both batch
     * controllers in create() share one provider.
     */
    override fun createSchedulersProvider(): SchedulersProvider  = DefaultSchedulersProvider
}
