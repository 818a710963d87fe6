/*
 * Records by event name which events have already been sent.
 */
package com.lorrafen.ads.analytics.event

interface EventSettings {
    fun isEventSent(eventName: String): Boolean
    fun setEventSent(eventName: String)
}
