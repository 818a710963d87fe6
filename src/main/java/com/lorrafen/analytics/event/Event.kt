package com.lorrafen.analytics.event

import android.os.Bundle
import com.lorrafen.analytics.Analytics
import com.lorrafen.analytics.AnalyticsEventConsumer

/**
 * User event that has [name] and its [data].
 */
interface Event {

    val name: String

    val data: Bundle

    /**
     * True when the bundle holds at least one key.
     */
    val hasData: Boolean
        get() = data.size() > 0

    val timestamp: Long

    /**
     * Sends to the Analytics singleton unless another consumer is given.
     */
    fun send(consumer: AnalyticsEventConsumer = Analytics.getInstance()) {
        consumer.onEvent(this)
    }

    /**
     * Default builder, used for creation of user-defined event.
     */
    class Builder(
        private val name: String,
        data: Bundle = Bundle()
    ) : BaseBuilderApi<Builder>(data) {

        override fun builder(): Builder = this

        fun build(): Event =
            EventImpl(
                name = name,
                data = data
            )

    }

    /**
     * Builds a plain Event with no service, GDPR or immediate settings; name.toString() becomes
     * the name.
     */
    companion object {

        /**
         * Create an ordinary event with custom params.
         * @param name event name.
         * @param block custom params.
         */
        fun build(name: Any, block: Builder.() -> Unit = {}): Event =
            Event.Builder(name.toString()).apply(block).build()

    }

}
