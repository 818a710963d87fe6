/*
 * Pairs an event with its delivery settings. The name, data and timestamp come from the wrapped
 * event, and the other EventInfo members, such as services, are delegated to the wrapped
 * EventInfo. The nested builder collects both through chained calls and creates the two parts in
 * build().
 */
package com.lorrafen.analytics.event

import android.os.Bundle

/**
 * User event with customizable service set and GDPR status of the event.
 */
@Suppress("unused")
data class CustomEvent(
    val event: Event,
    val eventInfo: EventInfo
) : Event, EventInfo by eventInfo {

    override val name: String
        get() = event.name

    override val data: Bundle
        get() = event.data

    override val timestamp: Long
        get() = event.timestamp

    /**
     * This is an exact, case-sensitive match against the delegated service set.
     */
    fun hasService(service: String): Boolean = services.contains(service)

    /**
     * Manual builder, used for creation of user-defined event.
     */
    class Builder(
        private val name: String,
        data: Bundle = Bundle(),
        private val services: MutableSet<String> = mutableSetOf(),
        private var adjustToken: String? = null,
        private var gdprEvent: Boolean = false,
        private var immediate: Boolean = false
    ) : BaseBuilderApi<Builder>(data) {

        override fun builder(): Builder = this

        // This replaces the set instead of adding to it, so calling it twice keeps only the last
        // service.
        fun setService(service: String): Builder = apply {
            setServices(service)
        }

        fun setServices(services: Set<String>): Builder = apply {
            this.services.clear()
            this.services.addAll(services)
        }

        // Both overloads clear the set first, so the services always equal the last call's
        // arguments, with duplicates collapsed.
        fun setServices(vararg services: String): Builder = apply {
            this.services.clear()
            this.services.addAll(services)
        }

        fun setGdpr(gdprEvent: Boolean): Builder = apply {
            this.gdprEvent = gdprEvent
        }

        fun setImmediate(immediate: Boolean): Builder = apply {
            this.immediate = immediate
        }

        fun setAdjustToken(adjustToken: String?): Builder = apply {
            this.adjustToken = adjustToken
        }

        // build() can be called more than once; each call creates a new event from the builder's
        // current state.
        fun build(): CustomEvent =
            CustomEvent(
                EventImpl(
                    name = name,
                    data = data
                ),
                EventInfoImpl(
                    services = services,
                    gdprEvent = gdprEvent,
                    adjustToken = adjustToken,
                    immediate = immediate
                )
            )

    }

    /**
     * The name is converted with toString(), which for an enum constant is by default its name.
     * The result is typed as Event, not CustomEvent.
     */
    companion object {

        /**
         * Create an ordinary event with custom params.
         * @param name event name.
         * @param block custom params.
         */
        fun build(name: Any, block: Builder.() -> Unit = {}): Event =
            Builder(name.toString()).apply(block).build()

    }
}
