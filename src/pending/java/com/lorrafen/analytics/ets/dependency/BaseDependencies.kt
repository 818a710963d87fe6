/*
 * Builds the analytics event pipeline's object graph in one pass. create() makes a storage DAO, a
 * Gson instance that handles Bundle through BundleSerializer, a config manager, a request manager
 * and an event repository, then wires them into the event controllers. Subclasses supply every
 * platform-bound piece through the protected factory methods, which create() calls in a fixed
 * order. Data flows forward only: the config manager feeds the connection state and request
 * managers, the request manager feeds the repository, and the repository and config manager feed
 * every controller. Only the register controller is kept on the instance, and create() must run
 * before it is read.
 */
package com.lorrafen.analytics.ets.dependency

import android.content.Context
import android.os.Bundle
import com.adjust.sdk.ActivityStateProvider
import com.lorrafen.analytics.ets.config.EtsConfig
import com.lorrafen.analytics.ets.config.EtsConfigManager
import com.lorrafen.analytics.ets.config.EtsConfigManagerImpl
import com.lorrafen.analytics.ets.controller.BatchSendEventControllerImpl
import com.lorrafen.analytics.ets.controller.CleanUpOutdatedEventControllerImpl
import com.lorrafen.analytics.ets.controller.ImmediateSendEventControllerImpl
import com.lorrafen.analytics.ets.controller.RegisterEventController
import com.lorrafen.analytics.ets.controller.RegisterEventControllerImpl
import com.lorrafen.analytics.ets.db.EtsEventDatabaseMapper
import com.lorrafen.analytics.ets.db.EtsEventDatabaseMapperImpl
import com.lorrafen.analytics.ets.db.dao.EventsDao
import com.lorrafen.analytics.ets.domain.EventRepository
import com.lorrafen.analytics.ets.domain.EventRepositoryImpl
import com.lorrafen.analytics.ets.utils.AdjustEventParamsAppenderImpl
import com.lorrafen.analytics.ets.utils.BundleSerializer
import com.lorrafen.analytics.ets.utils.DeviceInfoProvider
import com.lorrafen.analytics.ets.utils.EventParamsAppender
import com.lorrafen.analytics.ets.utils.SchedulersProvider
import com.lorrafen.analytics.ets.utils.SystemEventParamsAppenderImpl
import com.lorrafen.analytics.ets.web.EtsConnectionStateManager
import com.lorrafen.analytics.ets.web.RequestManager
import com.lorrafen.config.ConfigApi
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.log.BaseLog
import com.lorrafen.utils.CalendarProvider
import com.lorrafen.web.identification.IdentificationApi
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer

internal abstract class BaseDependencies(protected val logger: BaseLog) {

    /**
     * Runs at construction, before any subclass property is initialised and before create() is
     * called; create() logs the matching finish message.
     */
    init {
        logger.i("initialization started")
    }

    /**
     * Set only by create(). Reading it earlier throws UninitializedPropertyAccessException, and a
     * second create() call replaces it with a controller over a newly built graph.
     */
    lateinit var registerEventController: RegisterEventController

    /**
     * Returns this, so a caller can chain create(...) with reading registerEventController. The
     * declared exceptions are those of createAdjustActivityStateProvider and pass through
     * unchanged. That call comes before the register controller is assigned, so on such a failure
     * the field stays unset and the finish message is not logged.
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun create(
        context: Context,
        appId: String,
        isDebug: Boolean
    ): BaseDependencies {
        val dao: EventsDao = createEventsDao(context)

        // The Bundle adapter makes the mapper handle Bundle values through BundleSerializer
        // instead of Gson's default reflective handling.
        val gson = GsonBuilder()
            .registerTypeAdapter(Bundle::class.java, BundleSerializer())
            .create()

        val mapper: EtsEventDatabaseMapper = EtsEventDatabaseMapperImpl(gson)
        val configApi: ConfigApi = createConfigApi()
        val configDeserializer: JsonDeserializer<EtsConfig> = createConfigDeserializer()
        val configManager: EtsConfigManager = EtsConfigManagerImpl(configApi, configDeserializer, logger)
        val deviceInfoProvider: DeviceInfoProvider = createDeviceInfoProvider(context)
        // Both managers get the same config manager instance, so they read one configuration; a
        // subclass may also return one shared object for both of them.
        val etsConnectionStateManager: EtsConnectionStateManager =
            createConnectionStateManager(context, configManager, isDebug)
        val requestManager: RequestManager =
            createRequestManager(context, configManager, deviceInfoProvider, appId, isDebug)
        // The repository combines local storage (dao, mapper) with the network path
        // (requestManager), so it has to be built after both.
        val eventRepository: EventRepository = EventRepositoryImpl(dao, mapper, requestManager, logger)
        val calendarProvider: CalendarProvider = createCalendarProvider()
        val sessionTracker: SessionTracker = createSessionTracker()
        val identificationApi = createIdentificationApi()

        // Appenders stay in list order, system first and then the Adjust one, and the register
        // controller receives them in that order.
        val eventParamsAppenderSystem: EventParamsAppender =
            SystemEventParamsAppenderImpl(etsConnectionStateManager, deviceInfoProvider)
        val eventParamsAppenderAdjust: EventParamsAppender =
            AdjustEventParamsAppenderImpl(createAdjustActivityStateProvider())
        val appenders: List<EventParamsAppender> = listOf(eventParamsAppenderSystem, eventParamsAppenderAdjust)

        // Assigned before the immediate-send controller is built, because that controller takes it
        // as a constructor argument.
        this.registerEventController = RegisterEventControllerImpl(
            configManager, eventRepository, appenders, logger
        )

        val immediateSendEventController =
            ImmediateSendEventControllerImpl(
                configManager,
                registerEventController,
                eventRepository,
                logger
            )

        // Both batch controllers share the repository, session tracker, connection state and
        // identification API. They differ only in isLaunchOnly, which is true for the launch-time
        // one. Each gets its own createSchedulersProvider() call.
        val batchSendEventController =
            BatchSendEventControllerImpl(
                configManager,
                eventRepository,
                sessionTracker,
                etsConnectionStateManager,
                identificationApi,
                isLaunchOnly = false,
                logger,
                createSchedulersProvider()
            )


        val batchSendEventControllerLaunchTime =
            BatchSendEventControllerImpl(
                configManager,
                eventRepository,
                sessionTracker,
                etsConnectionStateManager,
                identificationApi,
                isLaunchOnly = true,
                logger,
                createSchedulersProvider()
            )


        // The calendar provider built above is passed only to this controller, together with the
        // session tracker and the repository.
        val cleanUpOutdatedEventController =
            CleanUpOutdatedEventControllerImpl(
                configManager, sessionTracker, eventRepository, calendarProvider, logger
            )

        logger.i("initialization finished")
        return this
    }


    /**
     * Factory hooks that create() calls. The context given to create() is forwarded to the DAO,
     * device-info and both manager factories, and isDebug is forwarded to the two manager
     * factories.
     */
    protected abstract fun createConfigApi(): ConfigApi
    protected abstract fun createSessionTracker(): SessionTracker
    protected abstract fun createIdentificationApi(): IdentificationApi
    protected abstract fun createConfigDeserializer(): JsonDeserializer<EtsConfig>
    protected abstract fun createDeviceInfoProvider(context: Context): DeviceInfoProvider
    protected abstract fun createCalendarProvider(): CalendarProvider
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    protected abstract fun createAdjustActivityStateProvider(): ActivityStateProvider
    protected abstract fun createEventsDao(context: Context): EventsDao
    protected abstract fun createConnectionStateManager(
        context: Context, configManager: EtsConfigManager, isDebug: Boolean
    ): EtsConnectionStateManager

    protected abstract fun createRequestManager(
        context: Context, configManager: EtsConfigManager,
        deviceInfoProvider: DeviceInfoProvider, appId: String, isDebug: Boolean
    ): RequestManager

    protected abstract fun createSchedulersProvider(): SchedulersProvider
}
