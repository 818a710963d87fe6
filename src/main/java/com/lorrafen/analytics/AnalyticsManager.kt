/*
 * Routes app events to several analytics adapters. onEvent buffers events until infoHelper
 * finishes initializing. processEvents then attaches service info to each event and sorts it into
 * a GDPR queue or a consent-gated queue. Each adapter subscribes to both queues and receives only
 * the events that list its service. Non-GDPR events reach adapters only after consent first
 * becomes true. Remote config updates are applied to the server events manager, the properties
 * manager and the Adjust adapter. The single instance is created through the companion's init with
 * a Context and read back with getInstance.
 */
package com.lorrafen.analytics

import android.content.Context
import com.lorrafen.Singleton
import com.lorrafen.analytics.adjust.AdjustAdapter
import com.lorrafen.analytics.config.AnalyticsConfig
import com.lorrafen.analytics.config.AnalyticsConfigDeserializer
import com.lorrafen.analytics.csv.AnalyticsEventInfoHelper
import com.lorrafen.analytics.ets.EtsAdapter
import com.lorrafen.analytics.event.CustomEvent
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.event.EventInfo
import com.lorrafen.analytics.facebook.FacebookAdapter
import com.lorrafen.analytics.firebase.FirebaseAdapter
import com.lorrafen.analytics.log.AnalyticsLog
import com.lorrafen.analytics.properties.PropertiesManager
import com.lorrafen.analytics.serverevents.ServerEventsManager
import com.lorrafen.analytics.settings.AnalyticsSettings
import com.lorrafen.config.Config
import com.lorrafen.consent2.Consent
import com.lorrafen.consent2.ConsentApi
import com.lorrafen.identification.Identification
import com.lorrafen.lifecycle.Lifecycle
import com.lorrafen.utils.ModuleHolder
import com.lorrafen.web.ConnectionManager
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.UnicastSubject

/**
 * Main analytics class that is responsible for sending analytics events
 * to all down-stream adapters.
 */
@Singleton
class AnalyticsManager private constructor(context: Context) : AnalyticsEventConsumer {

    override val name: String = "modules-analytics"

    /**
     * Buffers every event sent before processEvents subscribes (50 is only an initial capacity
     * hint); as a UnicastSubject it accepts one subscriber.
     */
    private val eventQueue = UnicastSubject.create<Event>(50)
    /**
     * Replays up to the last 50 GDPR events, so each adapter subscribing here still sees events
     * emitted before its subscription.
     */
    private val gdprEventQueue = ReplaySubject.createWithSize<CustomEvent>(50)
    /**
     * Replays up to 50 non-GDPR events, so events that arrive before consent is granted are
     * delivered once it is; older ones beyond 50 are not.
     */
    private val filteredEventQueue = ReplaySubject.createWithSize<CustomEvent>(50)

    private val settings: AnalyticsSettings = AnalyticsSettings(context)

    private val analytics: Analytics = Analytics.getInstance()

    private val consent: ConsentApi = Consent.getInstance()

    private val infoHelper: AnalyticsEventInfoHelper = AnalyticsEventInfoHelper(
            context = context,
            sessionTracker = Lifecycle.getInstance().sessionTracker,
            identificationApi = Identification.getInstance(),
            settings = settings
    )
    
    /**
     * Kept as its own field because config updates change its revenueTracking.
     */
    private val adjustAdapter: AdjustAdapter = AdjustAdapter(context)
    
    private val adapters = setOf<AnalyticsAdapter>(
            adjustAdapter,
            EtsAdapter(context),
            FirebaseAdapter(context),
            FacebookAdapter(context, consent)
    )

    private val serverEventsManager: ServerEventsManager
    private val propertiesManager: PropertiesManager

    init {
        serverEventsManager = ServerEventsManager(
                context,
                ConnectionManager.getInstance(context),
                consent,
                Lifecycle.getInstance().sessionTracker,
                Identification.getInstance(),
                analytics
        )

        propertiesManager = PropertiesManager(context, analytics)

        // Each config emission is pushed to both managers and the Adjust adapter. After an error the stream completes, so
        // no further configs are applied.
        Config.getInstance()
                .asConfigObservable(AnalyticsConfig::class.java, AnalyticsConfigDeserializer())
                .doOnNext { config ->
                    serverEventsManager.setConfig(config.serverEventsConfig)
                    propertiesManager.config = config.propertiesConfig
                    adjustAdapter.revenueTracking = config.adjustConfig.revenueTracking
                }
                .doOnNext {
                    AnalyticsLog.v("Analytics config updated")
                }
                .doOnError {
                    AnalyticsLog.w("Error on config update", it)
                }
                .ignoreElements()
                .onErrorComplete()
                .subscribe()

        // Until initialization completes, events wait in eventQueue. On failure, eventQueue is
        // terminated with the error, and onErrorComplete keeps that error from reaching subscribe.
        infoHelper.initCompletable
                .doOnComplete {
                    processEvents()
                }
                .doOnError { throwable ->
                    AnalyticsLog.e("Unable to initialize modules-analytics", throwable)
                    // After this, later onNext calls on eventQueue are ignored, so no events are
                    // processed.
                    eventQueue.onError(throwable)
                }
                .onErrorComplete()
                .subscribe()

        // The GDPR and filtered queues replay, so adapters still get up to 50 events of each kind
        // processed before they subscribe.
        adapters.forEach {
            registerAdapters(it)
        }
    }

    /**
     * Sends event into modules-analytics module.
     * You can either send [CustomEvent], that also has associated service info, or just
     * send [Event] to track it by all services that are set for this event in csv or remote config.
     */
    override fun onEvent(event: Event) {
        // The lock serializes onNext calls from different threads, as RxJava subjects require.
        synchronized(eventQueue) {
            eventQueue.onNext(event)
        }
    }

    /**
     * Handles all incoming events and associates them with the service info
     * needed by down-stream adapters.
     * Additionally it checks if service info exists.
     */
    private fun processEvents() {
        eventQueue
                .observeOn(Schedulers.computation())
                .filter { event ->
                    if (!infoHelper.existsFor(event.name) && event !is EventInfo) {
                        AnalyticsLog.e("Unable to send event without service info: $event")
                        return@filter false
                    } else {
                        return@filter true
                    }
                }
                .map { customEvent ->
                    infoHelper.getFor(customEvent.name)?.let {
                        return@map CustomEvent(customEvent, it)
                    }
                    // Otherwise the event's own info is used: a CustomEvent is kept as it is, and
                    // any other event is wrapped using itself as the EventInfo.
                    return@map if (customEvent is CustomEvent) {
                        customEvent
                    } else {
                        CustomEvent(customEvent, (customEvent as EventInfo))
                    }
                }
                .doOnNext { event ->
                    AnalyticsLog.v("Processed event: $event")
                    // GDPR events skip the consent gate in registerAdapters; all others wait for
                    // consent.
                    if (event.gdprEvent) {
                        gdprEventQueue.onNext(event)
                    } else {
                        filteredEventQueue.onNext(event)
                    }
                }
                .subscribe()
    }

    /**
     * Subscribe for prepared event from [processEvents] method, check if event is assigned to adapter
     * and flush it into adapter.
     * GDPR events go unconditionally and other events wait for consent value.
     */
    private fun registerAdapters(adapter: AnalyticsAdapter) {
        gdprEventQueue
                .observeOn(Schedulers.computation())
                .filter { it.hasService(adapter.name) }
                .doOnNext {
                    adapter.onEvent(it)
                }
                .doOnError {
                    AnalyticsLog.e(it.message ?: "", it)
                }
                .subscribe()

        // take(1) completes at the first true value; andThen then switches to filteredEventQueue,
        // so consent that later turns false does not stop delivery.
        consent.consentObservable
                .filter { it }
                .take(1L)
                .ignoreElements()
                .andThen(filteredEventQueue)
                .observeOn(Schedulers.computation())
                .filter { it.hasService(adapter.name) }
                .doOnNext {
                    adapter.onEvent(it)
                }
                .doOnError {
                    AnalyticsLog.e(it.message ?: "", it)
                }
                .subscribe()
    }

    /**
     * The companion builds the single instance through ModuleHolder from the private constructor;
     * init supplies the Context that constructor needs.
     */
    companion object : ModuleHolder<AnalyticsManager, Context>(::AnalyticsManager) {

        @JvmStatic
        override fun getInstance(): AnalyticsManager = super.getInstance()

        @JvmStatic
        override fun init(arg: Context): AnalyticsManager = super.init(arg)
    }
}
