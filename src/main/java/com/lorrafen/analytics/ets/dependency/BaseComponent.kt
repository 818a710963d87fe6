/*
 * Builds the event tracking graph in one pass. create wires together settings, a Room-backed
 * events DAO, a Gson mapper, config, device, connection and request helpers, and one repository.
 * It then hands that repository to a register controller and three further controllers. Subclasses
 * supply every platform-specific piece through the protected factory methods, and create calls
 * each of them exactly once per call, in a fixed order. The only state kept afterwards is
 * registerEventController, so create must finish before that field is read.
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
import com.lorrafen.analytics.ets.db.EtsEventDatabaseMapperImpl
import com.lorrafen.analytics.ets.db.dao.EventsDao
import com.lorrafen.analytics.ets.domain.BatchSendEventRepository
import com.lorrafen.analytics.ets.domain.CleanUpOutdatedEventRepository
import com.lorrafen.analytics.ets.domain.EventRepository
import com.lorrafen.analytics.ets.domain.EventRepositoryImpl
import com.lorrafen.analytics.ets.domain.ImmediateSendEventRepository
import com.lorrafen.analytics.ets.domain.RegisterEventRepository
import com.lorrafen.analytics.ets.settings.EtsSettings
import com.lorrafen.analytics.ets.utils.AdjustEventParamsAppenderImpl
import com.lorrafen.analytics.ets.utils.BundleSerializer
import com.lorrafen.analytics.ets.utils.DeviceInfoProvider
import com.lorrafen.analytics.ets.utils.EventParamsAppender
import com.lorrafen.analytics.ets.utils.SchedulersProvider
import com.lorrafen.analytics.ets.utils.SystemEventParamsAppenderImpl
import com.lorrafen.analytics.ets.web.EtsConnectionStateManager
import com.lorrafen.analytics.ets.web.RequestManager
import com.lorrafen.config.ConfigApi
import com.lorrafen.identification.IdentificationApi
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.log.BaseLog
import com.lorrafen.utils.CalendarProvider
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer

/**
 * The logger is shared with subclasses and passed to the config manager, the repository and each
 * controller built in create.
 */
internal abstract class BaseComponent(
    protected val logger: BaseLog
) {

    /**
     * Runs at construction, before and independently of create. For an object subclass, that is
     * the first access of the object.
     */
    init {
        logger.i("initialization started")
    }

    /**
     * Assigned only inside create, and reading it earlier throws
     * UninitializedPropertyAccessException. It must be assigned before the immediate-send
     * controller is built, because that controller takes it as a dependency.
     */
    lateinit var registerEventController: RegisterEventController

    fun create(context: Context, appId: String): BaseComponent {
        // Settings are built first, ahead of the DAO, and create does not keep the returned
        // instance.
        createSettings(context)
        val eventsDao = createEventsDao(context)
        // Registers BundleSerializer for Bundle, so Bundle values handled by the mapper go through
        // that adapter instead of Gson's reflective handling.
        val gson = GsonBuilder()
            .registerTypeAdapter(Bundle::class.java, BundleSerializer())
            .create()

        val mapper = EtsEventDatabaseMapperImpl(gson)
        val configApi = createConfigApi()
        val configDeserializer = createConfigDeserializer()

        val configManager: EtsConfigManager = EtsConfigManagerImpl(
            configApi = configApi,
            configDeserializer = configDeserializer,
            logger = logger
        )

        val deviceInfoProvider = createDeviceInfoProvider(context)
        // The connection state manager and the request manager receive the same configManager and
        // appId, and a subclass may return one shared object behind both.
        val connectionStateManager = createConnectionStateManager(
            context,
            configManager,
            appId
        )
        val requestManager = createRequestManager(
            context,
            configManager,
            deviceInfoProvider,
            appId
        )

        // One repository instance backs every controller below. It is cast to a narrower
        // repository interface for each controller, and a cast throws ClassCastException during
        // create if the implementation lacks that interface.
        val repository: EventRepository = EventRepositoryImpl(
            eventsDao,
            mapper,
            requestManager,
            logger
        )
        val calendarProvider = createCalendarProvider()
        val sessionTracker = createSessionTracker()
        val identificationApi = createIdentificationApi()

        val systemEventParamsAppender = SystemEventParamsAppenderImpl(
            connectionStateManager,
            deviceInfoProvider
        )
        val activityStateProvider = createAdjustActivityStateProvider()
        val adjustEventParamsAppender = AdjustEventParamsAppenderImpl(activityStateProvider)

        // System params come first and Adjust params second, and the register controller receives
        // them in this list order.
        val paramsAppenderList = listOf<EventParamsAppender>(
            systemEventParamsAppender,
            adjustEventParamsAppender
        )
        registerEventController = RegisterEventControllerImpl(
            configManager,
            repository as RegisterEventRepository,
            paramsAppenderList,
            logger
        )

        // Built after registerEventController is assigned, since it takes that controller. create
        // keeps no reference to this controller or to the next two.
        ImmediateSendEventControllerImpl(
            configManager,
            registerEventController,
            repository as ImmediateSendEventRepository,
            logger
        )

        val schedulersProvider = createSchedulersProvider()
        BatchSendEventControllerImpl(
            configManager,
            repository as BatchSendEventRepository,
            sessionTracker,
            connectionStateManager,
            identificationApi,
            logger,
            schedulersProvider
        )
        CleanUpOutdatedEventControllerImpl(
            configManager,
            sessionTracker,
            repository as CleanUpOutdatedEventRepository,
            calendarProvider,
            logger
        )

        // Returning this lets a caller chain create with reading registerEventController.
        logger.i("initialization finished")
        return this
    }

    /**
     * The factory hooks below are called by create in the order it needs them, not in the order
     * declared here.
     */
    protected abstract fun createSettings(context: Context): EtsSettings

    protected abstract fun createEventsDao(context: Context): EventsDao

    protected abstract fun createConfigApi(): ConfigApi

    protected abstract fun createConfigDeserializer(): JsonDeserializer<EtsConfig>

    protected abstract fun createConnectionStateManager(
        context: Context,
        configManager: EtsConfigManager,
        appId: String
    ): EtsConnectionStateManager

    protected abstract fun createRequestManager(
        context: Context,
        configManager: EtsConfigManager,
        deviceInfoProvider: DeviceInfoProvider,
        appId: String
    ): RequestManager

    protected abstract fun createCalendarProvider(): CalendarProvider

    protected abstract fun createDeviceInfoProvider(context: Context): DeviceInfoProvider

    protected abstract fun createSessionTracker(): SessionTracker

    protected abstract fun createIdentificationApi(): IdentificationApi

    protected abstract fun createAdjustActivityStateProvider(): ActivityStateProvider

    protected abstract fun createSchedulersProvider(): SchedulersProvider
}
