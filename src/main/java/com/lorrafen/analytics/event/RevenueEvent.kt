/*
 * An event that also carries a revenue amount and currency. The fluent Builder gets its payload
 * handling from BaseBuilderApi and produces a RevenueEventImpl. Revenue stays 0.0 and currency USD
 * until setRevenue is called.
 */
package com.lorrafen.analytics.event

import android.os.Bundle

interface RevenueEvent : Event {

    val revenue: Double
    val currency: String

    companion object {

        /**
         * Name goes through toString, so enums or other objects work; the block configures the
         * Builder before build runs.
         */
        inline fun build(name: Any, block: RevenueEvent.Builder.() -> Unit = {}): RevenueEvent {
            return Builder(name.toString()).apply(block).build()
        }

    }

    class Builder @JvmOverloads constructor(
        private val eventName: String,
        data: Bundle = Bundle(),
        private var revenue: Double = 0.0,
        private var currency: String = USD
    ) : BaseBuilderApi<RevenueEvent.Builder>(data) {

        /**
         * Returns this so BaseBuilderApi's chained calls keep the concrete Builder type.
         */
        override fun builder(): RevenueEvent.Builder {
            return this
        }

        /**
         * Set event revenue
         *
         * @param revenue event revenue
         * @param currency event currency code ([USD] - default)
         */
        fun setRevenue(revenue: Double, currency: String = USD): RevenueEvent.Builder {
            this.revenue = revenue
            this.currency = currency
            return this
        }

        /**
         * Build [RevenueEvent]
         */
        fun build(): RevenueEvent {
            return RevenueEventImpl(eventName, data, revenue, currency)
        }

    }
}
