/*
 * Keeps a map from event name to EventInfo, built from a CSV whose columns follow
 * AnalyticsEventHeaders. At construction it loads the stored CSV, or the bundled asset when none
 * is stored or the app version changed, parses it on an IO thread and then signals initCompletable
 * on the main thread. Afterwards each session start, once the network is up, requests a fresh CSV
 * with the easyApp id; a successful parse replaces the map and stores the text. getFor and
 * existsFor read whichever map is current, which is empty until the first parse succeeds.
 */
package com.lorrafen.analytics.csv

import android.content.Context
import com.lorrafen.analytics.csv.AnalyticsEventHeaders.EVENT_NAME
import com.lorrafen.analytics.event.EventInfo
import com.lorrafen.analytics.log.AnalyticsLog
import com.lorrafen.extensions.getVersionName
import com.lorrafen.extensions.readAndClose
import com.lorrafen.identification.IdentificationApi
import com.lorrafen.lifecycle.session.SessionState
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.web.ConnectionManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.CompletableSubject
import org.apache.commons.csv.CSVFormat
import java.io.ByteArrayInputStream
import java.io.InputStreamReader

internal class AnalyticsEventInfoHelper(
    private val context: Context,
    sessionTracker: SessionTracker,
    private val identificationApi: IdentificationApi,
    private val settings: EventInfoSettings,
    connectionManager: ConnectionManager = ConnectionManager.getInstance(context),
    private val eventsFilename: String = DEFAULT_EVENTS_FILE
) {

    val initCompletable: CompletableSubject = CompletableSubject.create()
    private val configRequestManager: EventInfoRequestManager

    /**
     * Replaced whole by applyConfig on IO threads and read by getFor and existsFor from any
     * thread; volatile makes each swap visible at once.
     */
    @Volatile
    private var eventInfoConfig: EventInfoConfig = EventInfoConfig.empty()

    init {
        val currentVersion = context.getVersionName()

        configRequestManager = EventInfoRequestManager(
            context,
            connectionManager,
            currentVersion,
            settings
        )

        //intercept saved config or load from assets
        Single.fromCallable {
            //clear saved config if app version changes
            if (settings.eventInfoConfigAppVersion != context.getVersionName()) {
                // A version mismatch wipes the stored CSV and records the current version, so
                // after an app update the bundled asset is used until a new download arrives.
                AnalyticsLog.v("$TAG app version changed, clear stored config")
                settings.eventInfoConfig = ""
                settings.eventInfoConfigAppVersion = context.getVersionName()
            }

            val savedConfig = settings.eventInfoConfig
            return@fromCallable if (savedConfig.isNotEmpty()) {
                AnalyticsLog.v("$TAG Stored config found")
                savedConfig
            } else {
                AnalyticsLog.v("$TAG Stored config not found, using default config from assets")
                // An asset that cannot be opened fails initCompletable; a stored or asset CSV that
                // fails to parse still completes it, leaving the empty config.
                context.assets.open(eventsFilename).readAndClose()
            }
        }.doOnSuccess { config ->
            applyConfig(config, false)
        }.subscribeOn(Schedulers.io())
            .ignoreElement()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { initCompletable.onComplete() }
            .doOnError { error -> initCompletable.onError(error) }
            .subscribe({}, { error -> AnalyticsLog.w("$TAG cannot load initial config: $error") })

        // Started right away and runs independently of the initial load.
        startConfigUpdates(sessionTracker, connectionManager)
    }

    private fun startConfigUpdates(
        sessionTracker: SessionTracker,
        connectionManager: ConnectionManager
    ) {
        // Every STARTED state of every session triggers one request after the next
        // network-available signal; failures are logged and swallowed so the chain keeps running.
        sessionTracker
            .asObservable()
            .flatMap { session -> session.asObservable() }
            // 101: session started
            .filter { sessionState -> sessionState == SessionState.STARTED }
            .flatMap {
                AnalyticsLog.v("$TAG Session started")
                //wait internet connection
                connectionManager.isNetworkAvailableObservable
                    .filter { isAvailable -> isAvailable }
                    .take(1L)
            }.map {
                //easyApp id for the request
                identificationApi.easyAppId
            }.flatMapCompletable { easyAppId ->
                AnalyticsLog.v("$TAG All conditions met: starting config request")
                // Requests are merged by flatMapCompletable, so an earlier request may still be
                // running when the next session starts another.
                configRequestManager.makeRequest(easyAppId)
                    .subscribeOn(Schedulers.io())
                    .doOnSuccess { configString ->
                        AnalyticsLog.i("$TAG Config updated")
                        applyConfig(configString, true)
                    }.doOnError { error ->
                        AnalyticsLog.i("$TAG Config wasn't updated: ${error.message}")
                    }.ignoreElement()
                    .onErrorComplete()
            }.subscribe()
    }

    /**
     * Parse errors of any kind are caught here, leaving the previous map and stored text
     * untouched; only downloaded CSVs that parse are saved.
     */
    private fun applyConfig(configString: String, shouldSaveConfig: Boolean) {
        val trimmedConfig = configString.trim()

        runCatching {
            parseCSV(trimmedConfig)
        }.onSuccess { config ->
            if (shouldSaveConfig) {
                settings.eventInfoConfig = trimmedConfig
            }
            eventInfoConfig = config
        }.onFailure { error ->
            AnalyticsLog.w("$TAG cannot parse csv: $error")
        }
    }

    private fun parseCSV(config: String): EventInfoConfig {
        val eventInfoMap = mutableMapOf<String, EventInfo>()
        // The first line is skipped as a header, and columns are named by AnalyticsEventHeaders in
        // declaration order, so the file's column order must match the enum, whatever its header
        // text says.
        val csvFormat = CSVFormat.EXCEL
            .withDelimiter(',')
            .withFirstRecordAsHeader()
            .withHeader(AnalyticsEventHeaders::class.java)

        val inputStream = ByteArrayInputStream(config.toByteArray())
        val csv = csvFormat.parse(InputStreamReader(inputStream))
        csv.forEach { record ->
            val eventName = record[EVENT_NAME]
            val eventInfo = AnalyticsEventInfoMapper.map(record)

            // Rows with an empty event name are logged and skipped.
            if (!eventName.isNullOrEmpty() && eventInfo != null) {
                // A repeated event name keeps the info from its last row.
                eventInfoMap[eventName] = eventInfo
            } else {
                AnalyticsLog.w("$TAG Invalid csv record: $record")
            }
        }

        return EventInfoConfigImpl(
            eventInfoMap = eventInfoMap
        )
    }

    /**
     * Null when the name is absent from the current map, including before the first successful
     * parse.
     */
    fun getFor(eventName: String): EventInfo? {
        return eventInfoConfig.eventInfoMap[eventName]
    }

    fun existsFor(eventName: String): Boolean {
        return eventName in eventInfoConfig.eventInfoMap
    }
}
