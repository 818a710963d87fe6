/*
 * Public contract for setting global analytics properties and registering event consumers.
 */
package com.lorrafen.analytics

import com.lorrafen.PublicApi

@PublicApi
interface AnalyticsApi {

    fun setProperty(key: String, value: Any?)

    fun removeProperty(key: String)

    fun registerConsumer(consumer: AnalyticsEventConsumer)

    fun registerConsumers(consumers: Set<AnalyticsEventConsumer>)

}
