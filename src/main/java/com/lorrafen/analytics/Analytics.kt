/*
 * Stamps every incoming analytics event with the current global properties, a running sequence
 * number and the session id, then fans it out to registered consumers. Property changes and event
 * stamping lock on eventQueue, so the stamps and the emission order agree.
 */
package com.lorrafen.analytics

import android.os.Bundle
import com.lorrafen.Singleton
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.log.AnalyticsLog
import com.lorrafen.lifecycle.Lifecycle
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject
import java.util.concurrent.atomic.AtomicInteger

/**
 * Base analytics entry point.
 */
@Singleton
object Analytics : AnalyticsApi, AnalyticsEventConsumer {

    override val name: String = "modules-analytics"

    private val sessionTracker = Lifecycle.asSessionTracker()
    /**
     * Replays up to the last 50 events, so a consumer registered late still receives recent
     * events.
     */
    private val eventQueue = ReplaySubject.createWithSize<Event>(50)
    private val properties = Bundle()
    /**
     * Starts at 0, so incrementAndGet gives the first event seq_num 1.
     */
    private val seqNum = AtomicInteger()

    @JvmStatic
    fun getInstance(): Analytics = this

    override fun setProperty(key: String, value: Any?) {
        synchronized(eventQueue) {
            // A null value is stored as the string "null", because Kotlin's toString on a null
            // Any? returns it.
            properties.putString(key, value.toString())
        }
    }

    override fun removeProperty(key: String) {
        synchronized(eventQueue) {
            properties.remove(key)
        }
    }

    override fun onEvent(event: Event) {
        synchronized(eventQueue) {
            event.data.apply {
                // putAll runs first, so a property named seq_num or session is overwritten by the
                // stamps below.
                putAll(properties)
                putInt("seq_num", seqNum.incrementAndGet())
                putInt("session", sessionTracker.session.id)
            }

            AnalyticsLog.v("Register event $event")
            eventQueue.onNext(event)
        }
    }

    override fun registerConsumer(consumer: AnalyticsEventConsumer) {
        // Each call adds its own subscription on the computation scheduler, so a consumer
        // registered twice receives every event twice.
        eventQueue
                .observeOn(Schedulers.computation())
                .doOnNext {
                    consumer.onEvent(it)
                }
                .doOnError { throwable ->
                    AnalyticsLog.e(throwable.message ?: "", throwable)
                }
                .subscribe()
    }

    override fun registerConsumers(consumers: Set<AnalyticsEventConsumer>) {
        consumers.forEach {
            registerConsumer(it)
        }
    }

}
