/*
 * Declares adding an event, which returns a Long, and clearing all events.
 */
package com.lorrafen.analytics.ets.domain

interface RegisterEventRepository {
    fun addEvent(event: EtsEvent): Long

    fun deleteAllEvents()
}
