/*
 * Supplies the ETS tracker's concrete parts to BaseRealDependencies: a config deserializer, a
 * connection manager, a request manager and a Room-backed events DAO. The connection manager is
 * built once and cached. The object returned as the connection state manager is therefore the same
 * one the request manager sends through, whichever factory method runs first. Each createEventsDao
 * call builds a new database instance on the same file.
 */
package com.lorrafen.analytics.ets.dependency.ets

import android.content.Context
import androidx.room.Room
import com.lorrafen.analytics.ets.config.EtsConfig
import com.lorrafen.analytics.ets.config.EtsConfigManager
import com.lorrafen.analytics.ets.config.ets.EtsConfigDeserializer
import com.lorrafen.analytics.ets.db.EtsDatabase
import com.lorrafen.analytics.ets.db.dao.EventsDao
import com.lorrafen.analytics.ets.dependency.BaseRealDependencies
import com.lorrafen.analytics.ets.log.ets.EtsTrackerLog
import com.lorrafen.analytics.ets.utils.DeviceInfoProvider
import com.lorrafen.analytics.ets.web.EtsConnectionManager
import com.lorrafen.analytics.ets.web.EtsConnectionManagerImpl
import com.lorrafen.analytics.ets.web.EtsConnectionStateManager
import com.lorrafen.analytics.ets.web.RequestManager
import com.lorrafen.analytics.ets.web.ets.EtsEventDboSerializer
import com.lorrafen.analytics.ets.web.ets.EtsRequestManager
import com.lorrafen.analytics.ets.web.ets.EtsWebClient
import com.lorrafen.analytics.ets.web.ets.EtsWebRequest
import com.lorrafen.web.ConnectionManager
import com.google.gson.JsonDeserializer

internal class EtsDependencies : BaseRealDependencies(EtsTrackerLog) {

    /**
     * Null until getOrCreateConnectionManager first runs. Once it is set, the context and
     * configManager passed on later calls are ignored.
     */
    private var etsConnectionManager: EtsConnectionManager<EtsWebRequest>? = null

    override fun createConfigDeserializer(): JsonDeserializer<EtsConfig> {
        return EtsConfigDeserializer()
    }

    override fun createConnectionStateManager(
        context: Context,
        configManager: EtsConfigManager,
        isDebug: Boolean
    ): EtsConnectionStateManager {
        return getOrCreateConnectionManager(context, configManager)
    }

    private fun getOrCreateConnectionManager(
        context: Context,
        configManager: EtsConfigManager
    ): EtsConnectionManager<EtsWebRequest> {
        val connectionManager = etsConnectionManager
        if (connectionManager != null) {
            return connectionManager
        }

        // One generic connection manager is shared by the ETS connection manager and its web
        // client.
        val genericConnectionManager = ConnectionManager.getInstance(context)
        return EtsConnectionManagerImpl(
            genericConnectionManager,
            configManager,
            EtsWebClient(genericConnectionManager),
            logger
        ).also { etsConnectionManager = it }
    }

    override fun createRequestManager(
        context: Context,
        configManager: EtsConfigManager,
        deviceInfoProvider: DeviceInfoProvider,
        appId: String,
        isDebug: Boolean
    ): RequestManager {
        val connectionManager = getOrCreateConnectionManager(context, configManager)
        // Each request manager gets a new serializer, but it sends through the cached connection
        // manager.
        val serializer = EtsEventDboSerializer()
        return EtsRequestManager(
            appId,
            deviceInfoProvider,
            isDebug,
            serializer,
            connectionManager
        )
    }

    override fun createEventsDao(context: Context): EventsDao {
        return createDb(context)
            .eventsDao()
    }

    private fun createDb(context: Context): EtsDatabase {
        // The database instance is not cached, so each call opens another Room database on the
        // same named file.
        return Room.databaseBuilder(context, EtsDatabase::class.java, DB_NAME_ANALYTICS_TRACKER)
            .build()
    }

}

private const val DB_NAME_ANALYTICS_TRACKER = "easy_analytics_ets.db"
