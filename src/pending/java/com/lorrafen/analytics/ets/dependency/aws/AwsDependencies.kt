/*
 * Wires the event pipeline to an AWS backend: a Room database file for events, an AWS config
 * deserializer, and one EtsConnectionManagerImpl around an AwsWebClient. That one manager serves
 * both as the connection state manager and as the transport inside AwsRequestManager. It is cached
 * in a field the first time it is requested, so create() gives the same instance to the system
 * param appender, the batch controllers and the request manager. Logging goes to AwsTrackerLog.
 */
package com.lorrafen.analytics.ets.dependency.aws

import android.content.Context
import androidx.room.Room
import com.lorrafen.analytics.ets.config.EtsConfig
import com.lorrafen.analytics.ets.config.EtsConfigManager
import com.lorrafen.analytics.ets.config.aws.AwsConfigDeserializer
import com.lorrafen.analytics.ets.db.EtsDatabase
import com.lorrafen.analytics.ets.db.dao.EventsDao
import com.lorrafen.analytics.ets.dependency.BaseRealDependencies
import com.lorrafen.analytics.ets.log.aws.AwsTrackerLog
import com.lorrafen.analytics.ets.utils.DeviceInfoProvider
import com.lorrafen.analytics.ets.web.EtsConnectionManager
import com.lorrafen.analytics.ets.web.EtsConnectionManagerImpl
import com.lorrafen.analytics.ets.web.EtsConnectionStateManager
import com.lorrafen.analytics.ets.web.RequestManager
import com.lorrafen.analytics.ets.web.aws.AwsEventDboSerializer
import com.lorrafen.analytics.ets.web.aws.AwsRequestManager
import com.lorrafen.analytics.ets.web.aws.AwsWebClient
import com.lorrafen.analytics.ets.web.aws.AwsWebRequest
import com.lorrafen.web.ConnectionManager
import com.google.gson.JsonDeserializer

/**
 * Database file name that createDb passes to Room.
 */
private const val DB_NAME_ANALYTICS_TRACKER = "easy_analytics_aws.db"

internal class AwsDependencies : BaseRealDependencies(AwsTrackerLog) {

    override fun createConfigDeserializer(): JsonDeserializer<EtsConfig> =
        AwsConfigDeserializer()

    /**
     * Null until the first getOrCreateConnectionManager call; after that it holds the shared
     * instance for the life of this object.
     */
    private var etsConnectionManager: EtsConnectionManager<AwsWebRequest>? = null

    override fun createConnectionStateManager(
        context: Context, configManager: EtsConfigManager, isDebug: Boolean
    ): EtsConnectionStateManager =
        getOrCreateConnectionManager(context, configManager, isDebug)

    /**
     * When a manager is cached, the return inside let leaves this function and the arguments are
     * ignored. Otherwise the run branch builds one from the process-level ConnectionManager, the
     * given config manager and a new AwsWebClient, stores it and returns it. In create() the
     * state-manager call runs first, so the request-manager call gets the cached instance.
     */
    private fun getOrCreateConnectionManager(
        context: Context, configManager: EtsConfigManager, isDebug: Boolean
    ): EtsConnectionManager<AwsWebRequest> {
        etsConnectionManager
            ?.let { etsConnectionManager ->
                return etsConnectionManager
            }
            ?: kotlin.run {
                val connectionManager = ConnectionManager.getInstance(context)
                val etsConnectionManager = EtsConnectionManagerImpl(
                    connectionManager,
                    configManager,
                    AwsWebClient(context, isDebug, configManager),
                    logger
                )

                this.etsConnectionManager = etsConnectionManager
                return etsConnectionManager
            }
    }

    override fun createRequestManager(
        context: Context,
        configManager: EtsConfigManager,
        deviceInfoProvider: DeviceInfoProvider,
        appId: String,
        isDebug: Boolean
    ): RequestManager =
        AwsRequestManager(
            appId,
            deviceInfoProvider,
            AwsEventDboSerializer(),
            getOrCreateConnectionManager(context, configManager, isDebug)
        )

    /**
     * Each call builds a new Room database over the same file name; create() calls it once, as its
     * first step.
     */
    override fun createEventsDao(context: Context): EventsDao = createDb(context).eventsDao()

    private fun createDb(context: Context): EtsDatabase =
        Room.databaseBuilder(context, EtsDatabase::class.java, DB_NAME_ANALYTICS_TRACKER).build()
}
