/*
 * Concrete singleton component for the ETS tracker. It builds the Room database and wraps its DAO
 * in InMemCountEventsDao, alongside a BatchEventCountControllerImpl over the same DAO. It creates
 * one EtsConnectionManagerImpl that serves both as the connection state manager and as the request
 * manager's connection. Because this is an object, that cached manager outlives a single create
 * call.
 */
package com.lorrafen.analytics.ets.dependency.ets

import android.content.Context

import androidx.room.Room

import com.lorrafen.analytics.ets.config.EtsConfig
import com.lorrafen.analytics.ets.config.EtsConfigManager
import com.lorrafen.analytics.ets.config.ets.EtsConfigDeserializer
import com.lorrafen.analytics.ets.db.EtsDatabase
import com.lorrafen.analytics.ets.db.dao.BatchEventCountControllerImpl
import com.lorrafen.analytics.ets.db.dao.EventsDao
import com.lorrafen.analytics.ets.db.dao.InMemCountEventsDao
import com.lorrafen.analytics.ets.db.entity.MIGRATION_1_2
import com.lorrafen.analytics.ets.dependency.BaseRealComponent
import com.lorrafen.analytics.ets.log.EtsTrackerLog
import com.lorrafen.analytics.ets.utils.DeviceInfoProvider
import com.lorrafen.analytics.ets.web.EtsConnectionManager
import com.lorrafen.analytics.ets.web.EtsConnectionManagerImpl
import com.lorrafen.analytics.ets.web.EtsConnectionStateManager
import com.lorrafen.analytics.ets.web.RequestManager
import com.lorrafen.analytics.ets.web.RequestManagerImpl
import com.lorrafen.web.ConnectionManager
import com.google.gson.JsonDeserializer

internal object EtsComponent : BaseRealComponent(EtsTrackerLog) {

    /**
     * Filled by the first getOrCreateConnectionManager call, null until then, and never reset by
     * this object.
     */
    private var etsConnectionManager: EtsConnectionManager? = null

    override fun createConfigDeserializer(): JsonDeserializer<EtsConfig> =
        EtsConfigDeserializer()

    /**
     * The count controller and the wrapper hold the same underlying DAO instance.
     */
    override fun createEventsDao(context: Context): EventsDao {
        val db = createDb(context)
        val originEventsDao = db.eventsDaoInternal()
        val batchEventCountController = BatchEventCountControllerImpl(originEventsDao)
        return InMemCountEventsDao(originEventsDao, batchEventCountController)
    }

    /**
     * create calls this before createRequestManager, so this call is the one that builds and
     * caches the connection manager.
     */
    override fun createConnectionStateManager(
        context: Context,
        configManager: EtsConfigManager,
        appId: String
    ): EtsConnectionStateManager =
        getOrCreateConnectionManager(context, configManager, appId)

    override fun createRequestManager(
        context: Context,
        configManager: EtsConfigManager,
        deviceInfoProvider: DeviceInfoProvider,
        appId: String
    ): RequestManager {
        // Returns the instance cached by createConnectionStateManager. The context, configManager
        // and appId passed here only matter if the cache is still empty.
        val connectionManager = getOrCreateConnectionManager(context, configManager, appId)
        return RequestManagerImpl(appId, deviceInfoProvider, connectionManager)
    }

    private fun getOrCreateConnectionManager(
        context: Context,
        configManager: EtsConfigManager,
        appId: String
    ): EtsConnectionManager =
        etsConnectionManager ?: kotlin.run {
            // On a miss, builds the manager and stores it before returning it. Later calls get
            // this first instance, including calls from a repeated create with a different appId.
            val connectionManager = ConnectionManager.getInstance(context)
            val etsConnectionManagerImpl = EtsConnectionManagerImpl(
                context = context,
                appId = appId,
                connectionManager = connectionManager,
                configManager = configManager,
                logger = logger
            )
            etsConnectionManager = etsConnectionManagerImpl
            etsConnectionManagerImpl
        }

    /**
     * Registers MIGRATION_1_2 as an upgrade path that Room can apply when opening an older
     * database file. Room opens the file lazily, on first access.
     */
    private fun createDb(context: Context): EtsDatabase =
        Room.databaseBuilder(
            context,
            EtsDatabase::class.java,
            DB_NAME_ANALYTICS_TRACKER
        ).addMigrations(MIGRATION_1_2).build()
}

/**
 * The file name Room uses for the database. Changing it makes the component open a new, empty
 * file.
 */
private const val DB_NAME_ANALYTICS_TRACKER: String = "easy_analytics_ets.db"
